/*
 * Fills the city search dialog's list with the cities returned by a weather-library lookup,
 * replacing what the list held before.
 */
package app.theme.callbacks;

import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityListAdapterListener implements WeatherClient.CityEventListener {
    final CitySearchDialog dialog;

    public CityListAdapterListener(CitySearchDialog wDialog) {
        this.dialog = wDialog;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Clearing first means each lookup replaces the list rather than adding to it;
        // notifyDataSetChanged then redraws it. Neither error callback changes anything, so the
        // previous results stay on screen.
        CitySearchDialog.getAdapter(dialog).clear();
        CitySearchDialog.getAdapter(dialog).addAll(cities);
        CitySearchDialog.getAdapter(dialog).notifyDataSetChanged();
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {

    }

    @Override
    public void onConnectionError(Throwable t) {

    }
}
