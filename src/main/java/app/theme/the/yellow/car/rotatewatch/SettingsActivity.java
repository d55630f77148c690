package app.theme.the.yellow.car.rotatewatch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The weather settings: the widget's city.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.weather_settings);
    }
}
