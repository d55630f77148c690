/*
 * Handles the city lookup behind a widget weather refresh. The first city's id triggers
 * ClockWidgetProvider.refreshWeather, while an empty result or either error redraws the widget
 * from its current views. The load state is set through static ClockWidgetProvider calls, so this
 * listener and the other weather listeners all write the same state.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class PrimaryWeatherCityListener implements WeatherClient.CityEventListener{

	final Context context;

	public PrimaryWeatherCityListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onCityListRetrieved(List<City> cities) {
		// Set to success even when the list is empty, because the lookup itself answered. Only the
		// two error callbacks mark the state FAILED.
		ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.SUCESSED);
		if(cities != null && cities.size() > 0) {
			ClockWidgetProvider.refreshWeather(context, cities.get(0).getId());
		} else {
		    RemoteViews remoteViews = ClockWidgetProvider.getViews(context);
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
