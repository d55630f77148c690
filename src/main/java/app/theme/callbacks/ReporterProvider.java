/*
 * Builds one report URL when the object is created. It sends that URL as a GET on the app's Volley
 * queue and only logs the outcome.
 */
package app.theme.callbacks;

import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.StringRequest;

import app.theme.the.yellow.car.rotatewatch.ThemeApplication;

/**
 * Sends one report to the theme server: the stored notification event, or a theme click.
 */
public class ReporterProvider {
    private static final String TAG = "ReporterProvider";
    private final String url;

    private ReporterProvider(String url) {
        this.url = url;
    }

    public static ReporterProvider get(Context context) {
        // Stored values that are missing become empty parameters, so the URL is still built.
        // PrefsHelper.init must already have run.
        return new ReporterProvider(ServerUrls.BASE_URL + "/report?event="
                + Uri.encode(PrefsHelper.prefs.getString("event", ""))
                + "&pkg=" + Uri.encode(PrefsHelper.prefs.getString("event_pkg", "")));
    }

    public static ReporterProvider getReporter(int postId) {
        return new ReporterProvider(ServerUrls.BASE_URL + "/click?postid=" + postId);
    }

    public void report() {
        ThemeApplication.getRequestQueue().add(new StringRequest(url,
                response -> Logger.d(TAG, "sent " + url),
                error -> Logger.d(TAG, "not sent " + url + ": " + error)));
    }

    public void sendClick() {
        // Sends exactly the same request as report.
        report();
    }
}
