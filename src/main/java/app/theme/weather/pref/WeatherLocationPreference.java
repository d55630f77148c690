/*
 * Keeps the summary of the city preference in step with the city saved through LocationHelper,
 * stored as "name,id". While attached, it listens for this app's set_value and set_automatic_value
 * broadcasts. A set_value broadcast first saves the value it carries; either broadcast then
 * redraws the summary and refreshes the clock widget. On attach with no saved id and a non-null
 * provider, lookupCity starts a search by device location whose answers go to CityLookupListener,
 * while a tap opens CitySearchDialog instead.
 */
package app.theme.weather.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;

import app.theme.callbacks.CityLookupListener;
import app.theme.callbacks.LocationHelper;
import app.theme.callbacks.WeatherManager;
import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;
import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;
import app.theme.weather.R;

/**
 * The widget's weather city: a click opens the city search; with no city saved, the city near the
 * device is looked up.
 */
public class WeatherLocationPreference extends Preference implements CitySearchDialog.Owner {
    /**
     * The receiver is registered in onAttachedToHierarchy and unregistered in onPrepareForRemoval,
     * and the two must stay paired: unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("value");
            // Only set_value stores its value. For set_automatic_value the receiver just redraws
            // and refreshes with whatever is already saved.
            if ("set_value".equals(intent.getAction())) {
                LocationHelper.saveLocation(context.getContentResolver(), value);
            }
            showCity();
            ClockWidgetProvider.refreshWidget(context);
        }
    };

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The city id of a saved "name,id"; empty when none is saved.
     */
    public static String getLocation(String saved) {
        if (TextUtils.isEmpty(saved) || saved.indexOf(',') < 0) {
            return "";
        }
        return saved.substring(saved.lastIndexOf(',') + 1);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        IntentFilter filter = new IntentFilter("set_value");
        filter.addAction("set_automatic_value");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        showCity();
        String saved = LocationHelper.getSavedCity(getContext().getContentResolver());
        // A lookup starts only when no city id is saved and getProvider gives non-null. Otherwise
        // the summary set just above stays as it is.
        if (TextUtils.isEmpty(getLocation(saved)) && LocationHelper.getProvider(getContext()) != null) {
            lookupCity();
        }
    }

    @Override
    protected void onPrepareForRemoval() {
        getContext().unregisterReceiver(receiver);
        super.onPrepareForRemoval();
    }

    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(getContext(), CitySearchDialog.class));
    }

    /**
     * The toast stays up while the search runs and is handed to CityLookupListener along with this
     * preference. If the search cannot start, because no location provider exists or location
     * permission is missing (SecurityException), the toast is cancelled and the no-data message is
     * shown instead.
     */
    private void lookupCity() {
        Toast toast = Toast.makeText(getContext(), R.string.weather_locating, Toast.LENGTH_LONG);
        toast.show();
        WeatherClient client = WeatherManager.getInstance(getContext()).getClient();
        try {
            client.searchCityByLocation(WeatherClient.createDefaultCriteria(),
                    new CityLookupListener(this, toast, getContext()));
        } catch (LocationProviderNotFoundException | SecurityException e) {
            toast.cancel();
            CitySearchDialog.Owner.showMessage(getContext(), R.string.weather_no_data);
        }
    }

    /**
     * The summary is the part before the last comma, so "New York,5128581" gives "New York". When
     * getLocation finds no id, the no-city text is shown instead, which also keeps substring from
     * running on a value with no comma.
     */
    private void showCity() {
        String saved = LocationHelper.getSavedCity(getContext().getContentResolver());
        setSummary(TextUtils.isEmpty(getLocation(saved))
                ? getContext().getString(R.string.weather_no_city)
                : saved.substring(0, saved.lastIndexOf(',')));
    }
}
