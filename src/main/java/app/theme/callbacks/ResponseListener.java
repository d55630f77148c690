/*
 * Takes the answer to a home-package lookup and stores it in the same "main_prefs" file that
 * PrefsHelper opens.
 */
package app.theme.callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

import app.selravio.launcher.theme.lib.receiver.NotificationReceiver;

public class ResponseListener implements Response.Listener<JSONObject> {
    final NotificationReceiver receiver;
    final Context context;

    public ResponseListener(NotificationReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * Stores the home package that the server names, where NotificationReceiver.getHomePkg reads it.
     */
    @Override
    public void onResponse(JSONObject response) {
        // optString returns an empty string when the key is missing. Such an answer stores
        // nothing, and the earlier value is kept.
        String homePkg = response.optString("homepkg");
        if (!TextUtils.isEmpty(homePkg)) {
            context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit().putString("homepkg", homePkg).apply();
        }
    }
}
