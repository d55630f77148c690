/*
 * Calls ClockWidgetProvider.loadWeather and reads the private load state through AppTestBase. A
 * saved city, or without one the city nearest a GPS fix, must load to SUCESSED with the stub's
 * current weather and a seven-day forecast. No location provider must give NOPROVIDER, and an
 * unknown city id or a stopped server must each give FAILED.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;

import app.theme.callbacks.LocationHelper;
import app.theme.callbacks.WeatherManager;
import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;
import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider.LoadState;

public class WeatherTest extends AppTestBase {
    @Test
    public void savedCityLoadsItsCurrentWeatherAndForecast() throws Exception {
        // The city is saved as "name,id", and only the id 2988507 is what the stub looks Paris up
        // by.
        LocationHelper.saveLocation(app.getContentResolver(), "Paris,2988507");
        ClockWidgetProvider.loadWeather(app);

        assertEquals(LoadState.SUCESSED, loadState());
        WeatherManager weather = WeatherManager.getInstance(app);
        assertEquals("Paris", weather.getCurrent().weather.location.getCity());
        // Seven entries are expected; the stub serves 7 when the request has no cnt or asks for 7.
        assertEquals(7, weather.getForecast().getForecast().size());
    }

    @Test
    public void withoutASavedCityTheNearestCityToTheDeviceIsLoaded() throws Exception {
        // Of the stub's seven cities, 43.3, 5.4 is nearest Marseille.
        locateDeviceAt(43.3, 5.4);
        ClockWidgetProvider.loadWeather(app);

        assertEquals(LoadState.SUCESSED, loadState());
        assertEquals("Marseille", WeatherManager.getInstance(app).getCurrent().weather.location.getCity());
    }

    @Test
    public void noProviderUnreachableServerAndUnknownCityEachEndTheLoad() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ClockWidgetProvider.loadWeather(app);
        assertEquals(LoadState.NOPROVIDER, loadState());

        // Id 1 is not in the stub's table, so the stub answers 404.
        LocationHelper.saveLocation(app.getContentResolver(), "Atlantis,1");
        ClockWidgetProvider.loadWeather(app);
        assertEquals(LoadState.FAILED, loadState());

        // The last case uses a city the stub knows, so the failure can come only from the stopped
        // server.
        server.stop();
        LocationHelper.saveLocation(app.getContentResolver(), "Paris,2988507");
        ClockWidgetProvider.loadWeather(app);
        assertEquals(LoadState.FAILED, loadState());
    }
}
