package app.theme.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Keeps the chosen weather city as "name,id" in the system settings, and finds a location
 * provider.
 */
public class LocationHelper {
    private static final String KEY_CITY = "app_theme_weather_city";

    public static String getSavedCity(ContentResolver resolver) {
        // null when no city has been saved yet.
        return Settings.System.getString(resolver, KEY_CITY);
    }

    public static void saveLocation(ContentResolver resolver, String city) {
        // The text is stored as given; the "name,id" form comes from the caller, such as
        // CityAdapter.getValue.
        Settings.System.putString(resolver, KEY_CITY, city);
    }

    /**
     * The name of an enabled location provider, or null when there is none.
     */
    public static String getProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // enabledOnly is true, so a provider the user switched off is never returned; an empty
        // Criteria accepts any provider.
        return manager == null ? null : manager.getBestProvider(new Criteria(), true);
    }
}
