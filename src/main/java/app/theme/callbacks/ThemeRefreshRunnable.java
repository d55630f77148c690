/*
 * Ends a theme refresh on the fragment. finishLoad is always called. Only if the refresh indicator
 * is still showing is it stopped and a short toast shown near the top.
 */
package app.theme.callbacks;

import android.view.Gravity;
import android.widget.Toast;

import app.theme.R;

/** 主题刷新 */
class ThemeRefreshRunnable implements Runnable {

    final ThemeListBaseFragment fragment;

    ThemeRefreshRunnable(ThemeListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishLoad();
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
            // The toast is skipped when the activity is null or finishing, so no toast is raised
            // for a closing screen.
            if (null != fragment.activity && !fragment.activity.isFinishing()) {
                Toast toast = Toast.makeText(fragment.activity, fragment.getStringRes(R.string.loading_new_theme_list),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 250);
                toast.show();
            }
        }
    }
}
