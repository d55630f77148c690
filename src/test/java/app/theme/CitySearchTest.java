/*
 * Drives the city preference end to end against the stub server. It covers typing a prefix into
 * CitySearchDialog and tapping the single match, looking up the city nearest a simulated GPS fix
 * when none is saved, and the toasts shown when the lookup fails or finds nothing. Each test opens
 * SettingsActivity anew through openSettings, which also keeps the activity in the settings field.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.theme.callbacks.CityLookupListener;
import app.theme.callbacks.LocationHelper;
import app.theme.callbacks.WeatherManager;
import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;
import app.theme.the.yellow.car.rotatewatch.SettingsActivity;
import app.theme.weather.pref.WeatherLocationPreference;

public class CitySearchTest extends AppTestBase {
    private SettingsActivity settings;

    private WeatherLocationPreference openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (WeatherLocationPreference) settings.findPreference(app.getString(R.string.pref_key_location));
    }

    @Test
    public void typedCityIsSearchedListedTappedAndSaved() {
        // With location turned off, attaching the preference starts no lookup by device location,
        // so no city gets saved before the typed search.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Preference preference = openSettings();
        // A click on item 0 of the screen reaches the location preference, whose onClick starts
        // CitySearchDialog. The test then builds that activity from the recorded intent.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        Intent search = shadowOf(app).getNextStartedActivity();
        CitySearchDialog dialog = Robolectric.buildActivity(CitySearchDialog.class, search).setup().get();

        EditText input = dialog.findViewById(R.id.city_input);
        // The keys are typed one at a time. "mar" is a prefix of only Marseille among the stub's
        // cities, hence the count of one.
        for (String key : new String[] {"m", "a", "r"}) {
            input.append(key);
        }
        // Moves the main looper's clock on by 500 ms so tasks posted with a delay inside that
        // window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = dialog.findViewById(R.id.city_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(dialog.isFinishing());
        // Runs the main-looper work posted after the tap before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Marseille,2995469", LocationHelper.getSavedCity(app.getContentResolver()));
        assertEquals("Marseille", preference.getSummary());
        assertEquals("Marseille", WeatherManager.getInstance(app).getCurrent().weather.location.getCity());
    }

    @Test
    public void withNoCitySavedTheCityNearTheDeviceIsLookedUp() {
        // Among the stub's cities, London is the closest to 51.5, -0.1.
        locateDeviceAt(51.5, -0.1);
        Preference preference = openSettings();
        // The toast is checked before the looper idles, while the lookup is still pending.
        assertEquals(app.getString(R.string.weather_locating), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("London,2643743", LocationHelper.getSavedCity(app.getContentResolver()));
        assertEquals("London", preference.getSummary());
        // The receiver saves nothing for set_automatic_value, so the id in the saved
        // "London,2643743" does not come from this broadcast, which carries only the name.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("set_automatic_value", sent.getAction());
        assertEquals("London", sent.getStringExtra("value"));
    }

    @Test
    public void lookupErrorsAreShown() {
        locateDeviceAt(51.5, -0.1);
        // With the server stopped, the lookup has no network and the no-network toast replaces the
        // locating one.
        server.stop();
        WeatherLocationPreference preference = openSettings();
        assertEquals(app.getString(R.string.weather_no_network), ShadowToast.getTextOfLatestToast());

        // Calls the listener directly with an empty list, the case of a search that finds no city,
        // which must end in the no-data toast.
        new CityLookupListener(preference, Toast.makeText(app, "", Toast.LENGTH_SHORT), app)
                .onCityListRetrieved(Collections.emptyList());
        assertEquals(app.getString(R.string.weather_no_data), ShadowToast.getTextOfLatestToast());
    }
}
