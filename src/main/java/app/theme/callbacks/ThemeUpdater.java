package app.theme.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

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

    public static void check(final Context context) {
        ThemeApplication.getRequestQueue().add(new StringRequest(ServerUrls.themes(101, 0), response -> {
            ThemeObj list = new Gson().fromJson(response, ThemeObj.class);
            int count = 0;
            for (ThemeObj.ThemeData data : list.data) {
                if (data.getNewFlag() == 1) {
                    count++;
                }
            }
            prefs(context).edit().putInt(KEY_NEW, count).apply();
        }, error -> Logger.d(TAG, "check failed: " + error)));
    }

    public static void apply(Context context) {
        int count = prefs(context).getInt(KEY_NEW, 0);
        if (count > 0) {
            Notifier.show(context, context.getString(R.string.new_themes_content, count), KEY_NEW);
            prefs(context).edit().remove(KEY_NEW).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("main_prefs", 0);
    }
}
