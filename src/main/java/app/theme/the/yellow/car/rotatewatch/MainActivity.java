/*
 * Hosts one fragment container for the theme screens. On a fresh start it fills the container with
 * the list that ThemeFragmentFactory makes for post id 101 and asks for location and notification
 * permissions. Its four buttons then either swap the container's fragment, for 101 or 102, or
 * start the settings or uninstall activity.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.theme.callbacks.ThemeFragmentFactory;

/**
 * The theme list, with the categories, the weather city and the uninstall screen a tap away.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The activity is the listener for all four buttons, and onClick tells them apart by view
        // id.
        for (int id : new int[] {R.id.show_themes, R.id.show_categories, R.id.open_weather, R.id.open_uninstall}) {
            findViewById(id).setOnClickListener(this);
        }
        // This runs only on a fresh start: after recreation the activity's FragmentManager
        // restores the container's fragment itself, and calling show would replace it. The
        // permission prompt is not repeated either.
        if (savedInstanceState == null) {
            show(101);
            // The widget's city lookup and the theme notifications need the user's leave.
            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_themes) {
            show(101);
        } else if (id == R.id.show_categories) {
            show(102);
        } else if (id == R.id.open_weather) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.open_uninstall) {
            startActivity(new Intent(this, UninstallActivity.class));
        }
    }

    /**
     * replace drops whatever fragment the container holds, so each tap builds a new fragment
     * instead of stacking one. Nothing is added to the back stack, so Back leaves the activity
     * rather than the fragment.
     */
    private void show(int postid) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, ThemeFragmentFactory.create(postid))
                .commit();
    }
}
