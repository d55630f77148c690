package app.theme;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.theme.fragment.ThemeObj;
import app.theme.the.yellow.car.rotatewatch.MainActivity;

/**
 * The README's start command, left out of the test suite: opens the app's main screen in its
 * Robolectric host, on the stand-in server, and prints the themes that the screen lists.
 */
public class Start extends AppTestBase {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // StubServer gives 6 themes per page, so the 8 themes for 101 fill pages 0 and 1. A
        // request ending in page=2 means the list has asked past its last theme.
        waitFor(() -> server.requests.stream().anyMatch(url -> url.endsWith("page=2")) && grid.getCount() > 0);
        System.out.println(activity.getTitle() + ": " + grid.getCount() + " themes");
        for (int i = 0; i < grid.getCount(); i++) {
            ThemeObj.ThemeData theme = (ThemeObj.ThemeData) grid.getItemAtPosition(i);
            System.out.println("  " + theme.d + " (" + theme.n + ", " + theme.t + ")"
                    + (theme.getNewFlag() == 1 ? " NEW" : "") + (theme.installed ? " installed" : ""));
        }
    }
}
