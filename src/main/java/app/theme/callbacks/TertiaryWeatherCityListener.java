/*
 * Same flow for another lookup: the first returned city's id goes to
 * ClockWidgetProvider.refreshWeather. A null or empty list, or either failure, redraws the widget
 * from ClockWidgetProvider.getViews via updateViews. The load state is a static setting on
 * ClockWidgetProvider, so whichever weather listener reports last decides its value.
 */
package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class TertiaryWeatherCityListener implements WeatherClient.CityEventListener{

	final Context context;

	public TertiaryWeatherCityListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onCityListRetrieved(List<City> cities) {
		// SUCESSED is set before the list is checked, so even an empty result leaves the state as
		// success.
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
