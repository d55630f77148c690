package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.SecondaryWeatherProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Stores current weather for the secondary widget and redraws it.
 */
public final class SecondaryWeatherCurrentListener implements WeatherClient.WeatherEventListener {
	final Context context;
	public SecondaryWeatherCurrentListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onWeatherRetrieved(final CurrentWeather currentWeather) {
		SecondaryWeatherProvider.setLoadState(SecondaryWeatherProvider.LoadState.SUCESSED);
		// Stored before the views are built so they hold the new data.
		WeatherManager.getInstance(context).updateCurrent(currentWeather);
		RemoteViews remoteViews = SecondaryWeatherProvider.getViews(context);
		// A null view set skips the update.
		if(remoteViews != null) {
			SecondaryWeatherProvider.updateViews(context, remoteViews);
		}
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		SecondaryWeatherProvider.setLoadState(SecondaryWeatherProvider.LoadState.FAILED);
		RemoteViews remoteViews = SecondaryWeatherProvider.getViews(context);
		SecondaryWeatherProvider.updateViews(context, remoteViews);
	}

	@Override
	public void onConnectionError(Throwable t) {
		// The load state is not changed on a connection error here, unlike the weather error.
		RemoteViews remoteViews = SecondaryWeatherProvider.getViews(context);
		SecondaryWeatherProvider.updateViews(context, remoteViews);
	}

}
