/*
 * Takes forecast results for the clock widget. A forecast is saved through WeatherManager and
 * marked as a successful load, while a weather-library or connection error marks the load FAILED.
 * Every callback ends by fetching the widget's views and pushing them with updateViews.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public final class PrimaryWeatherForecastListener implements WeatherClient.ForecastWeatherEventListener {
	final Context context;
	public PrimaryWeatherForecastListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onWeatherRetrieved(final WeatherForecast weatherForecast) {
		// The forecast is stored before the state changes, which is the reverse of the
		// current-weather listener's order; both steps happen before the redraw.
		WeatherManager.getInstance(context).updateForecast(weatherForecast);
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
		RemoteViews remoteViews = ClockWidgetProvider.getViews(context);
		ClockWidgetProvider.updateViews(context, remoteViews);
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
