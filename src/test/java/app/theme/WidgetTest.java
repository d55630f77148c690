/*
 * Checks the clock widget. Adding one starts BackgroundService; with a sticky battery broadcast of
 * 57/100, the widget stores the level and draws the clock into its ImageView as a bitmap.
 * Disabling the provider stops the service. A second test switches the system 12/24-hour setting
 * and reads WeatherFormatter's hour and AM/PM after refreshWidget.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.theme.callbacks.WeatherFormatter;
import app.theme.the.yellow.car.rotatewatch.BackgroundService;
import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

public class WidgetTest extends AppTestBase {
    @Test
    public void addedWidgetIsDrawnByItsServiceWithTheBatteryAndRemovalStopsIt() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The first widget enables the provider, then updates it.
        int widgetId = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_main_2);

        // Robolectric only records a startService call, so the test builds and runs
        // BackgroundService itself from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        // The broadcast is sticky, so a receiver registered for ACTION_BATTERY_CHANGED gets it at
        // once; a level of 57 on a scale of 100 is 57 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(57, ClockWidgetProvider.batteryLevel);
        ImageView clock = widgets.getViewFor(widgetId).findViewById(R.id.widget_2);
        // The cast fails unless the view holds a BitmapDrawable, so the clock must have been drawn
        // as a bitmap.
        assertNotNull(((BitmapDrawable) clock.getDrawable()).getBitmap());

        // ACTION_APPWIDGET_DISABLED is fed straight to onReceive here, as when the last widget is
        // removed.
        new ClockWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void twelveHourClockDrawsAmPmAndTwentyFourHourClockDoesNot() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        ClockWidgetProvider.refreshWidget(app);
        WeatherFormatter format = WeatherFormatter.getInstance();
        assertTrue(format.getAmPm().matches("AM|PM"));
        // With 12-hour time, the hour lies from 1 to 12, never 0 or 13.
        assertTrue(Integer.parseInt(format.getHour()) >= 1 && Integer.parseInt(format.getHour()) <= 12);

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        ClockWidgetProvider.refreshWidget(app);
        assertEquals("", format.getAmPm());
        // In 24-hour mode the hour is zero-padded, so nine in the morning is "09", and AM/PM is
        // empty.
        assertEquals(String.format("%02d", java.time.LocalTime.now().getHour()), format.getHour());
    }
}
