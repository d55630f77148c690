/*
 * Shows a list of themes as grid cells. Each cell is bound through AnimationHelper, so every
 * position fades in only once.
 */
package app.theme.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class ThemeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so items the fragment adds appear after
     * notifyDataSetChanged.
     */
    private final List<ThemeObj.ThemeData> themes;
    private final AnimationHelper animationHelper;

    /**
     * The mode is taken for the callers' sake; every list shows its items the same way.
     */
    public ThemeAdapter(Context context, List<ThemeObj.ThemeData> themes, int columns, int mode) {
        this.context = context;
        this.themes = themes;
        // There is one helper per adapter, so a new adapter starts with no position marked as
        // animated. With 3 columns, position 5 starts its fade 120 ms late (5 % 3 = 2, times 60).
        this.animationHelper = new AnimationHelper(columns);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
            AnimationHelper.Holder holder = new AnimationHelper.Holder(view);
            view.setTag(holder);
            // A new view is bound at its first pre-draw, once it has been laid out. A recycled
            // view has already been laid out, so it is bound at once below, using the holder kept
            // in its tag.
            animationHelper.bindWhenLaidOut(holder, position, themes.get(position));
            return view;
        }
        AnimationHelper.onBindHolder(animationHelper, (AnimationHelper.Holder) convertView.getTag(),
                position, themes.get(position));
        return convertView;
    }
}
