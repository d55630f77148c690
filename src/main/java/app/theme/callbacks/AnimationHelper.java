package app.theme.callbacks;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import app.theme.R;
import app.theme.fragment.ThemeObj;

/**
 * Binds theme items and fades each position in once, the first time it is shown.
 */
public class AnimationHelper {
    private final int columns;
    private final SparseBooleanArray animated = new SparseBooleanArray();

    /**
     * columns must be at least 1: it is the modulus of every start offset, and 0 would throw on
     * the first animated bind.
     */
    public AnimationHelper(int columns) {
        this.columns = columns;
    }

    public static class Holder {
        final View view;
        final TextView title;
        final TextView newMark;
        final TextView installedMark;

        public Holder(View view) {
            this.view = view;
            this.title = (TextView) view.findViewById(R.id.theme_title);
            this.newMark = (TextView) view.findViewById(R.id.theme_new);
            this.installedMark = (TextView) view.findViewById(R.id.theme_installed);
        }
    }

    /**
     * A new item view is bound once it has been laid out.
     */
    public void bindWhenLaidOut(Holder holder, int position, Object payload) {
        // Position and payload are captured now, so the deferred bind shows the values of this
        // call, not later ones.
        holder.view.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawCallback(this, holder.view, holder, position, payload));
    }

    public static void onBindHolder(AnimationHelper helper, Holder holder, int position, Object payload) {
        // The payload must be a ThemeObj.ThemeData; anything else throws ClassCastException.
        ThemeObj.ThemeData data = (ThemeObj.ThemeData) payload;
        holder.title.setText(data.d);
        holder.newMark.setVisibility(data.getNewFlag() == 1 ? View.VISIBLE : View.GONE);
        holder.installedMark.setVisibility(data.installed ? View.VISIBLE : View.GONE);
        // Each position fades in at most once per helper, however often its view is bound again.
        if (!helper.animated.get(position)) {
            helper.animated.put(position, true);
            Animation enter = new AlphaAnimation(0f, 1f);
            // Example with 3 columns: position 5 waits 5 % 3 * 60 = 120 ms, then fades for 300 ms,
            // ending at 420 ms.
            enter.setDuration(300);
            // Items of one row come in one after another, column by column.
            enter.setStartOffset(position % helper.columns * 60L);
            holder.view.startAnimation(enter);
        }
    }
}
