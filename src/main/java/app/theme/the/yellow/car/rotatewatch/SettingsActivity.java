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

    /**
     * Removing the preferences lets each one let go of what it registered.
     */
    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy(), while the activity that the receivers were
        // registered with is still alive.
        getPreferenceScreen().removeAll();
        super.onDestroy();
    }
}
