/*
 * Takes current-conditions results for the clock widget. On success the weather is stored in the
 * WeatherManager singleton and the widget views are rebuilt and pushed. On either error the load
 * state is set to FAILED before the same redraw.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class PrimaryWeatherCurrentListener implements WeatherClient.WeatherEventListener {
	final Context context;
	public PrimaryWeatherCurrentListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onWeatherRetrieved(final CurrentWeather currentWeather) {
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
		// The load state and the stored weather are both updated before the views are fetched, so
		// the redraw comes after every state change.
		WeatherManager.getInstance(context).updateCurrent(currentWeather);
		RemoteViews remoteViews = ClockWidgetProvider.getViews(context);
		// The push is skipped when getViews returns null.
		if(remoteViews != null) {
			ClockWidgetProvider.updateViews(context, remoteViews);
		}
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
		RemoteViews remoteViews = ClockWidgetProvider.getViews(context);
		ClockWidgetProvider.updateViews(context, remoteViews);
	}

	@Override
	public void onConnectionError(Throwable t) {
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.FAILED);
		RemoteViews remoteViews = ClockWidgetProvider.getViews(context);
		ClockWidgetProvider.updateViews(context, remoteViews);
	}

}
