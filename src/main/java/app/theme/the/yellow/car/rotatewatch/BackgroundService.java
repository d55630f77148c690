/*
 * Runs the widget refresh loop. onCreate registers the battery receiver, redraws the widget and
 * posts a ServiceRunnable a minute later on the main thread. requestUpdate forces an extra redraw.
 * onDestroy drops pending posts and unregisters the receiver.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.theme.callbacks.ServiceRunnable;

/**
 * Keeps the clock widget current: redraws it every minute and on each battery change.
 */
public class BackgroundService extends Service {
    private static final String ACTION_UPDATE = "app.theme.the.yellow.car.rotatewatch.UPDATE";
    private static final long MINUTE = 60 * 1000L;

    private final Holder holder = new Holder(this);
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Converts the reading to a percentage: level 3 of scale 4 gives 75. A scale of 0 or
            // less passes the raw level on and avoids dividing by zero.
            ClockWidgetProvider.setBatteryLevel(context, scale > 0 ? level * 100 / scale : level);
        }
    };

    public static void start(Context context) {
        // Starting a service that is already running skips onCreate and only reaches
        // onStartCommand, which does nothing without the update action.
        context.startService(new Intent(context, BackgroundService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, BackgroundService.class));
    }

    public static void requestUpdate(Context context) {
        context.startService(new Intent(context, BackgroundService.class).setAction(ACTION_UPDATE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Holder.runTask(holder);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY can restart the service with a null intent, hence the null check.
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            ClockWidgetProvider.refreshWidget(this);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes pending runs, so no redraw happens after the service is destroyed.
        holder.handler.removeCallbacksAndMessages(null);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class Holder {
        final BackgroundService service;
        /**
         * Uses the main looper, so the delayed runs execute on the UI thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        Holder(BackgroundService service) {
            this.service = service;
        }

        /**
         * Redraws the widget, then posts the next run a minute on.
         */
        public static void runTask(Holder holder) {
            ClockWidgetProvider.refreshWidget(holder.service);
            holder.handler.postDelayed(new ServiceRunnable(holder), MINUTE);
        }
    }
}
