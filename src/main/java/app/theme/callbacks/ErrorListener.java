/*
 * Handles a failed home-package lookup by logging it and nothing more. Nothing is written, so any
 * home package stored from an earlier answer is kept.
 */
package app.theme.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.selravio.launcher.theme.lib.receiver.NotificationReceiver;

public class ErrorListener implements Response.ErrorListener {
    final NotificationReceiver receiver;

    public ErrorListener(NotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.d("ErrorListener", "home package lookup failed: " + error);
    }
}
