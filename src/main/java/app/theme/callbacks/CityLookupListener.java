/*
 * Handles the result of a city lookup. The first match's name is broadcast under
 * "set_automatic_value" to this app's own package and saved as the stored location. An empty
 * result or a failure shows a message through CitySearchDialog.Owner instead.
 */
package app.theme.callbacks;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;
import app.theme.weather.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityLookupListener implements WeatherClient.CityEventListener {
    final Toast toast;
    final CitySearchDialog.Owner owner;
    final Context context;

    public CityLookupListener(CitySearchDialog.Owner owner, Toast toast, Context context) {
        this.owner = owner;
        this.toast = toast;
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // A null list and an empty one both fall through to the no-data message.
        if (cities != null && cities.size() > 0) {
            toast.cancel();

            owner.getContext().sendBroadcast(new Intent("set_automatic_value")
                    .putExtra("value", cities.get(0).getName())
                    .setPackage(context.getPackageName()));
            // The stored value is the name and id joined by a comma. For example, a city "Rome"
            // with id "123" is stored as "Rome,123".
            LocationHelper.saveLocation(context.getContentResolver(),
                    cities.get(0).getName() + "," + cities.get(0).getId());

        } else {
            CitySearchDialog.Owner.showMessage(context, R.string.weather_no_data);

        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        CitySearchDialog.Owner.showMessage(context, R.string.weather_no_data);
    }

    @Override
    public void onConnectionError(Throwable t) {
        // A connection failure gets its own network message, while a weather-library error reuses
        // the no-data one.
        CitySearchDialog.Owner.showMessage(context, R.string.weather_no_network);

    }
}
