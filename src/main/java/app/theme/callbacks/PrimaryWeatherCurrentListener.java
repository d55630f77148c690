package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.PrimaryWeatherProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Stores current weather for the primary widget and redraws it.
 */
public final class PrimaryWeatherCurrentListener implements WeatherClient.WeatherEventListener {
	final Context context;
	public PrimaryWeatherCurrentListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onWeatherRetrieved(final CurrentWeather currentWeather) {
		PrimaryWeatherProvider.setLoadState(PrimaryWeatherProvider.LoadState.SUCESSED);
		// The data is stored before the views are built, so they show the new values.
		WeatherManager.getInstance(context).updateCurrent(currentWeather);
		RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
		// A null view set skips the redraw.
		if(remoteViews != null) {
			PrimaryWeatherProvider.updateViews(context, remoteViews);
		}
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		PrimaryWeatherProvider.setLoadState(PrimaryWeatherProvider.LoadState.FAILED);
		RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
		PrimaryWeatherProvider.updateViews(context, remoteViews);
	}

	@Override
	public void onConnectionError(Throwable t) {
		// The load state is left as it was here, unlike the error path above.
		RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
		PrimaryWeatherProvider.updateViews(context, remoteViews);
	}

}
