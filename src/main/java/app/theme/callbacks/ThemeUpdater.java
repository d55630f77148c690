/*
 * Fetches page 0 of post id 101, counts the themes flagged as new and stores that count. apply
 * turns a stored count into one notification and then clears it. Both need PrefsHelper.init to
 * have run.
 */
package app.theme.callbacks;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import app.theme.R;
import app.theme.fragment.ThemeObj;
import app.theme.the.yellow.car.rotatewatch.ThemeApplication;

/**
 * Counts the new themes of the theme list; the count is notified by the next apply.
 */
public class ThemeUpdater {
    private static final String TAG = "ThemeUpdater";
    private static final String KEY_NEW = "new_themes";

    public static void check(Context context) {
        ThemeApplication.getRequestQueue().add(new StringRequest(ServerUrls.themes(101, 0), response -> {
            ThemeObj list = new Gson().fromJson(response, ThemeObj.class);
            int count = 0;
            for (ThemeObj.ThemeData data : list.data) {
                if (data.getNewFlag() == 1) {
                    count++;
                }
            }
            // Overwrites any count not yet applied. For example, 3 new themes out of 10 stores 3.
            PrefsHelper.prefs.edit().putInt(KEY_NEW, count).apply();
        }, error -> Logger.d(TAG, "check failed: " + error)));
    }

    public static void apply(Context context) {
        int count = PrefsHelper.prefs.getInt(KEY_NEW, 0);
        if (count > 0) {
            Notifier.show(context, context.getString(R.string.new_themes_content, count), KEY_NEW);
            // Removing the count means each result is notified only once; a count of 0 shows
            // nothing.
            PrefsHelper.prefs.edit().remove(KEY_NEW).apply();
        }
    }
}
