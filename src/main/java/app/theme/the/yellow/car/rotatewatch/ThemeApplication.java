/*
 * Sets up process-wide singletons when the application is created: the instance, an
 * AppInitializer, a Volley request queue, PrefsHelper and the PackageManager. The static getters
 * return null until onCreate has run.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.theme.callbacks.AppInitializer;
import app.theme.callbacks.PrefsHelper;

public class ThemeApplication extends Application {
	public static ThemeApplication instance = null;
	public static PackageManager packageManager = null;
	private AppInitializer appHelper = null;
	
	private static RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		appHelper = new AppInitializer();
		appHelper.init(instance);
		// The single queue that NotificationReceiver adds its JSON requests to.
		requestQueue = Volley.newRequestQueue(instance);

		PrefsHelper.init(instance);
		packageManager = instance.getPackageManager();
	}
	
	public static ThemeApplication getInstance() {
		return instance;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
