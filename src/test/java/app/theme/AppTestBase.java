/*
 * Gives each test a fresh StubServer set as the JVM's HTTP proxy, plus the Robolectric
 * application. Before each test it resets three statics by reflection: WeatherManager.instance,
 * ClockWidgetProvider.lastLocation and the widget's load state. After each test it stops the
 * server. Subclasses use waitFor to pump the main looper while other threads answer,
 * locateDeviceAt to hand the location manager a GPS fix, and loadState to read the widget's
 * private load state.
 */
package app.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.theme.callbacks.WeatherManager;
import app.theme.stubs.StubServer;
import app.theme.the.yellow.car.rotatewatch.ClockWidgetProvider;

/**
 * Runs the app under Robolectric with the stand-in server of stubs/ as its network, and clears the
 * state that the app keeps in static fields, which outlives one test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Nulling the field ensures that no WeatherManager left by an earlier test stays in it.
        setStatic(WeatherManager.class, "instance", null);
        setStatic(ClockWidgetProvider.class, "lastLocation", "");
        ClockWidgetProvider.setLoadState(ClockWidgetProvider.LoadState.UNKOWN);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while Volley's threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait is ten seconds in all. The condition is tested before each round, so one that
        // is already true returns without running the looper. Each round runs the due main-looper
        // tasks, then sleeps 10 ms so other threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's last known location, as its GPS gives it. */
    protected void locateDeviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * This reads a private static field by name, so renaming it in ClockWidgetProvider breaks the
     * tests with NoSuchFieldException at run time, not at compile time.
     */
    protected static ClockWidgetProvider.LoadState loadState() throws Exception {
        Field field = ClockWidgetProvider.class.getDeclaredField("loadState");
        field.setAccessible(true);
        return (ClockWidgetProvider.LoadState) field.get(null);
    }

    /**
     * The field is looked up by name as a string, so renaming the target field fails here at run
     * time with NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
