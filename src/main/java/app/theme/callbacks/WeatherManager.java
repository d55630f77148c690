/*
 * Gives the whole app one WeatherManager, created on the first getInstance call. It builds its
 * WeatherLib client lazily from the config it owns. Callers store the latest current weather and
 * forecast in it for others to read.
 */
package app.theme.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/**
 * Holds the one WeatherLib client and configuration of the app, and the latest weather it loaded.
 */
public class WeatherManager {
    private static WeatherManager instance;

    private final Context context;
    /**
     * The same object is passed to the client's builder, so getConfig returns the configuration
     * the client is built with.
     */
    private final WeatherConfig config = new WeatherConfig();
    private WeatherClient client;
    private CurrentWeather current;
    private WeatherForecast forecast;

    private WeatherManager(Context context) {
        // Only the application context is kept, so this long-lived instance holds no reference to
        // an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two first calls cannot create two instances. Later calls ignore the context
     * they pass.
     */
    public static synchronized WeatherManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherManager(context);
        }
        return instance;
    }

    /**
     * Builds the client on first use; null when WeatherLib cannot create its provider.
     */
    public synchronized WeatherClient getClient() {
        if (client == null) {
            try {
                client = new WeatherClient.ClientBuilder().attach(context)
                        .httpClient(StandardHttpClient.class)
                        .provider(new OpenweathermapProviderType())
                        .config(config)
                        .build();
            } catch (WeatherProviderInstantiationException e) {
                // client stays null, so the next call tries to build it again.
                Logger.d("WeatherManager", "no weather client: " + e);
            }
        }
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    public CurrentWeather getCurrent() {
        // Null until updateCurrent has been called.
        return current;
    }

    public WeatherForecast getForecast() {
        return forecast;
    }

    public void updateCurrent(CurrentWeather current) {
        this.current = current;
    }

    public void updateForecast(WeatherForecast forecast) {
        this.forecast = forecast;
    }
}
