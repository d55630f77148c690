/*
 * Handles three broadcast actions, each working from the home package saved under "homepkg" in the
 * "main_prefs" preferences. When PrefsHelper reports that the home package is not set, the
 * update-notification action fetches a package URL over Volley if none is stored, then shows and
 * updates a notification. Under the same check, the check-themes action runs the theme check and
 * apply steps and schedules the next check. The reporter action records and sends a report with no
 * check. Network replies arrive later in ResponseListener, after onReceive has returned.
 */
package app.selravio.launcher.theme.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.theme.R;
import app.theme.the.yellow.car.rotatewatch.ThemeApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import app.theme.callbacks.ErrorListener;
import app.theme.callbacks.Logger;
import app.theme.callbacks.Notifier;
import app.theme.callbacks.PrefsHelper;
import app.theme.callbacks.ReporterProvider;
import app.theme.callbacks.RequestHelper;
import app.theme.callbacks.ResponseListener;
import app.theme.callbacks.ServerUrls;
import app.theme.callbacks.ThemeUpdater;
import app.theme.callbacks.UrlBuilder;

public class NotificationReceiver extends BroadcastReceiver{
	private static String TAG = "NotificationReceiver";
	
	/**
	 * Returns the empty string, not null, when no home package has been stored yet.
	 */
	public String getHomePkg(Context context){
		SharedPreferences preferences=context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
		return preferences.getString("homepkg","");
	}
	
	private void requestPkgUrl (Context context, String url){
		Logger.d(TAG, "request pkg url:" + url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new ResponseListener(this,context),new ErrorListener(this));
		jsonObjectRequest.setTag("obj");
		// Initial timeout of 3500 ms with up to 3 retries; the backoff multiplier of 1.0 keeps
		// every retry at that same timeout.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3500, 3, 1.0F));
		RequestHelper.prepare();
		// The shared queue exists only once ThemeApplication.onCreate has run.
		ThemeApplication.getRequestQueue().add(jsonObjectRequest);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkg = getHomePkg(context);
		Logger.d(TAG, "NotificationReceiver:" + action + ", homePkg:" + pkg);
		if ("app.selravio.launcher.notification.ACTION_UPDATE_NOTIFICATION".equals(action)) {
			if (!PrefsHelper.isHomePkgSet(context, pkg)) {
				// Fetches only when nothing is stored; the notification below is shown either way.
				if (TextUtils.isEmpty(pkg)){
					String url = ServerUrls.BASE_URL + UrlBuilder.buildQuery(context);
					requestPkgUrl(context,url);
				}
				Notifier.show(context, context.getString(R.string.notification_content),"recommend_cobo");
				Notifier.update(context);
			}
		} else if ("app.selravio.launcher.ACTION_CHECK_NEW_THEMES_AND_ICONS".equals(action)) {
			if (!PrefsHelper.isHomePkgSet(context, pkg)) {
				ThemeUpdater.check(context);
				ThemeUpdater.apply(context);
				Notifier.scheduleCheck(context);
			}
		} else if ("app.selravio.themes.tab.notification.to.gp.reporter".equals(action)) {
			PrefsHelper.markReported(context);
			PrefsHelper.reportEvent(context, 
					"NF_" + context.getString(R.string.app_name), 
					pkg);
			ReporterProvider.get(context).report();
		}
	}
}
