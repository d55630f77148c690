/*
 * Holds the app's "main_prefs" shared preferences and some small helpers. It checks which app is
 * the default home, keeps one pending report event, and builds a store-page intent.
 */
package app.theme.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

public class PrefsHelper {
    /**
     * Stays null until init runs, so init must come before any method that reads or writes prefs.
     */
    static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Whether pkg is the device's default home app.
     */
    public static boolean isHomePkgSet(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY asks for the activity the system would launch for the home intent.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && pkg.equals(info.activityInfo.packageName);
    }

    public static void markReported(Context context) {
        prefs.edit().putBoolean("reported", true).apply();
    }

    /**
     * Keeps the event for ReporterProvider.get(context).report() to send.
     */
    public static void reportEvent(Context context, String event, String pkg) {
        // A second call overwrites the event and package kept before, so only the latest one is
        // reported.
        prefs.edit().putString("event", event).putString("event_pkg", pkg).apply();
    }

    /**
     * The store page of that package, with the referrer named.
     */
    public static Intent createIntent(String pkg, String referrer) {
        // Only the referrer is encoded, so characters such as & or = inside it stay part of its
        // value. For example, "a b" becomes "a%20b".
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg + "&referrer=" + Uri.encode(referrer)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
