package app.theme.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.yellow.car.rotatewatch.PrimaryWeatherProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/**
 * Handles city lookups for the primary widget; a hit starts a weather fetch, and every other
 * outcome redraws the widget views.
 */
public final class PrimaryWeatherCityListener implements WeatherClient.CityEventListener{

	final Context context;

	public PrimaryWeatherCityListener(final Context aContext) {
		context = aContext;
	}
	@Override
	public void onCityListRetrieved(List<City> cities) {
		// Success is recorded even for an empty list; the widget is then redrawn with no new data.
		PrimaryWeatherProvider.setLoadState(PrimaryWeatherProvider.LoadState.SUCESSED);
		if(cities != null && cities.size() > 0) {
			// Only the first match is used; any other cities are ignored.
			PrimaryWeatherProvider.refreshWeather(context, cities.get(0).getId());
		} else {
		    RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
			PrimaryWeatherProvider.updateViews(context, remoteViews);
		}
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		// A failed state is set before the views are built, so the redraw can show the failure.
		PrimaryWeatherProvider.setLoadState(PrimaryWeatherProvider.LoadState.FAILED);
		RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
		PrimaryWeatherProvider.updateViews(context, remoteViews);
	}

	@Override
	public void onConnectionError(Throwable t) {
		PrimaryWeatherProvider.setLoadState(PrimaryWeatherProvider.LoadState.FAILED);
		RemoteViews remoteViews = PrimaryWeatherProvider.getViews(context);
		PrimaryWeatherProvider.updateViews(context, remoteViews);
	}
}
