/*
 * Runs MainActivity's theme grid against the stub, whose postid 101 list has eight themes served
 * six per page and whose postid 102 list has three. It checks each cell's new and installed
 * badges, and that a tap opens the store link, clears the new mark and reports the click. It also
 * checks that paging reaches all eight themes, that refresh reloads and toasts, that the
 * categories button swaps in ThemeCategoryFragment, and the date rules behind getNewFlag.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.theme.callbacks.DateUtils;
import app.theme.callbacks.ThemeCategoryFragment;
import app.theme.callbacks.ThemeListBaseFragment;
import app.theme.fragment.ThemeObj;
import app.theme.the.yellow.car.rotatewatch.MainActivity;

public class ThemeScreenTest extends AppTestBase {
    private MainActivity activity;

    /**
     * Waits until the adapter holds exactly count items; with six per page, a count of 8 means a
     * second page was loaded. The final idle lets the grid lay out its children before getChildAt
     * is called.
     */
    private GridView showThemes(int count) {
        GridView grid = activity.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    @Test
    public void themesOfTheServerAreListedAndATapOpensTheStoreAndReportsTheClick() {
        // City Lights, the stub's third theme in postid 101, is installed, so cell 2 must show the
        // installed badge. Its date lies three days back, and that cell shows no new badge.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "app.theme.city.lights";
        shadowOf(app.getPackageManager()).installPackage(installed);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = showThemes(8);
        View first = grid.getChildAt(0);
        assertEquals("Sunset Beach", ((TextView) first.findViewById(R.id.theme_title)).getText().toString());
        // The stub dates Sunset Beach one day after today, and that cell shows the new badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.theme_new).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.theme_new).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.theme_installed).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.theme_installed).getVisibility());

        shadowOf(grid).performItemClick(0);
        // The referrer is the app name URL-encoded, with each space as %20.
        assertEquals("market://details?id=app.theme.sunset.beach&referrer=Rotate%20Watch%20Theme",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // After the tap, the first theme's flag is 2, the value that cancelFlag also gives.
        assertEquals(2, ((ThemeObj.ThemeData) grid.getAdapter().getItem(0)).getNewFlag());
        // The stub counts /api/click requests per postid, and the request arrives asynchronously,
        // hence the wait.
        waitFor(() -> server.clicks(101) == 1);
    }

    @Test
    public void pagesLoadToTheEndPullToRefreshReloadsAndCategoriesSwitch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showThemes(8);
        // The test matches the end of the URL, so it relies on postid coming just before page in
        // the query string.
        assertTrue(server.requests.stream().anyMatch(url -> url.endsWith("postid=101&page=1")));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // The test sets refreshing itself and calls onRefresh directly, as a pull gesture would;
        // the fragment must clear refreshing when the reload ends.
        refresh.setRefreshing(true);
        ((ThemeListBaseFragment) activity.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(app.getString(R.string.loading_new_theme_list), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.show_categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ThemeCategoryFragment);
        showThemes(3);
    }

    @Test
    public void themeIsNewFromItsDateOnUntilItsMarkIsCleared() {
        // parse gives the whole days from the given date to today, so today gives 0 and three days
        // back gives 3.
        assertEquals(0, DateUtils.parse(LocalDate.now().toString(), "yyyy-MM-dd"));
        assertEquals(3, DateUtils.parse(LocalDate.now().minusDays(3).toString(), "yyyy-MM-dd"));
        ThemeObj.ThemeData theme = new ThemeObj.ThemeData();
        // A date that does not parse, such as "soon", gives flag 2, the same value cancelFlag
        // leaves.
        theme.t = "soon";
        assertEquals(2, theme.getNewFlag());

        theme = new ThemeObj.ThemeData();
        // A date after today gives 1, the new mark, until cancelFlag turns it into 2.
        theme.t = LocalDate.now().plusDays(1).toString();
        assertEquals(1, theme.getNewFlag());
        theme.cancelFlag();
        assertEquals(2, theme.getNewFlag());
    }
}
