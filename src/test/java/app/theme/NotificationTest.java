/*
 * Sends NotificationReceiver its three actions directly and checks the effects through Robolectric
 * shadows: notifications posted, alarms scheduled, the main_prefs file, and the stub's logged
 * reports and requests. UPDATE stores the home package fetched from the server and posts a
 * notification whose tap sends REPORT. CHECK stores a count of new themes, the next CHECK notifies
 * it, and UPDATE and CHECK each set an alarm for their own action a day later. Once the stored
 * home package is the default home, neither posts nor fetches anything.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import app.selravio.launcher.theme.lib.receiver.NotificationReceiver;

public class NotificationTest extends AppTestBase {
    private static final String UPDATE = "app.selravio.launcher.notification.ACTION_UPDATE_NOTIFICATION";
    private static final String CHECK = "app.selravio.launcher.ACTION_CHECK_NEW_THEMES_AND_ICONS";
    private static final String REPORT = "app.selravio.themes.tab.notification.to.gp.reporter";

    /**
     * This is the preferences file the receiver is expected to write; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("main_prefs", 0);
    }

    /**
     * onReceive runs on the test thread, and the notifications are read right after it returns.
     */
    private List<Notification> receive(String action) {
        new NotificationReceiver().onReceive(app, new Intent(action));
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The action of an alarm set since that time, due a day after it. */
    private String alarmSetSince(long since) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Only alarms due at least one day after since are counted, which skips any set
            // earlier. For example, since + 86,400,000 ms qualifies, while since + 3,600,000 ms
            // does not.
            if (alarm.getTriggerAtMs() >= since + AlarmManager.INTERVAL_DAY) {
                return shadowOf(alarm.operation).getSavedIntent().getAction();
            }
        }
        return null;
    }

    @Test
    public void updateStoresTheHomePackageAndPostsTheNotification() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        long since = System.currentTimeMillis();
        List<Notification> posted = receive(UPDATE);
        // The stub answers the homepkg request for this app's package with the launcher package,
        // and the value is stored asynchronously, so the test polls for it.
        waitFor(() -> "app.selravio.launcher".equals(prefs().getString("homepkg", "")));

        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_content),
                posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(REPORT, shadowOf(posted.get(0).contentIntent).getSavedIntent().getAction());
        assertEquals(UPDATE, alarmSetSince(since));
    }

    @Test
    public void checkCountsNewThemesAndTheNextCheckNotifiesThem() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        long since = System.currentTimeMillis();
        // The first CHECK posts nothing. The count of 2 arrives asynchronously and must be stored
        // before the second CHECK can notify it.
        assertTrue(receive(CHECK).isEmpty());
        waitFor(() -> prefs().getInt("new_themes", 0) == 2);

        List<Notification> posted = receive(CHECK);
        assertEquals(app.getString(R.string.new_themes_content, 2), posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(CHECK, alarmSetSince(since));
    }

    @Test
    public void tapOnTheNotificationReportsTheEvent() {
        // The receiver is expected to call the stub's /api/report, which logs "event|pkg". Here
        // the event is NF_ plus the app name, and pkg is empty.
        receive(REPORT);
        waitFor(() -> server.reports.size() == 1);
        assertEquals("NF_" + app.getString(R.string.app_name) + "|", server.reports.get(0));
    }

    @Test
    public void nothingHappensOnceTheHomePackageIsTheDefaultHome() {
        // commit() writes synchronously, so the stored home package is in place before the first
        // receive.
        prefs().edit().putString("homepkg", "app.selravio.launcher").commit();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "app.selravio.launcher";
        home.activityInfo.name = "app.selravio.launcher.Home";
        // Makes the launcher package the resolver's answer for the home intent, that is, the
        // default home.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        assertTrue(receive(UPDATE).isEmpty());
        assertTrue(receive(CHECK).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Not a single server request may be made, not even the one for the home package.
        assertTrue(server.requests.isEmpty());
    }
}
