/*
 * Theme list screen that builds its adapter over the loaded themes. On a theme tap it clears the
 * item's new flag and starts the intent that PrefsHelper builds from the theme's content and the
 * app name. It then reports the click.
 */
package app.theme.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class ThemeListFragment extends ThemeListBaseFragment {
    private static final String TAG = ThemeListFragment.class.getSimpleName();

    @Override
    public void setActivity(Activity inActivity) {
        super.setActivity(inActivity);
    }

    @Override
    protected void initAdapter() {
        // No adapter is built while themes is null; once one is built, paging restarts at 0.
        if (themes != null) {
            Log.d(TAG,"initAdapter:");
            page = 0;
            adapter = new ThemeAdapter(activity, themes, 3, mode);
        }
    }

    @Override
    public void onThemeClick(View view, ThemeObj.ThemeData data) {
        // The new flag is cleared only when it equals 1, and the adapter is refreshed so the
        // change shows.
        if (data.getNewFlag() == 1) {
            data.cancelFlag();
            adapter.notifyDataSetChanged();
        }

        String content = data.n;
        Log.d(TAG, "app_name:"+activity.getString(R.string.app_name));
        Intent intent = PrefsHelper.createIntent(content, activity.getString(R.string.app_name));
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
        // The click is reported whether or not starting the activity threw.
        ReporterProvider.getReporter(getPostId()).sendClick();
    }
}
