/*
 * Builds the app's notification and its one-day alarms. Every intent is a broadcast limited to
 * this app's package. Each alarm and each tap is told apart from the others only by its action.
 */
package app.theme.callbacks;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.theme.R;

/**
 * Posts the app's notifications and schedules NotificationReceiver's next actions.
 */
public class Notifier {
    static final String ACTION_UPDATE = "app.selravio.launcher.notification.ACTION_UPDATE_NOTIFICATION";
    static final String ACTION_CHECK = "app.selravio.launcher.ACTION_CHECK_NEW_THEMES_AND_ICONS";
    static final String ACTION_REPORT = "app.selravio.themes.tab.notification.to.gp.reporter";
    private static final String CHANNEL = "themes";

    /**
     * A tap on the notification broadcasts the reporter action.
     */
    public static void show(Context context, String content, String tag) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating the channel on each call does no harm. The system keeps an existing channel
        // with that id, along with its user settings.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(broadcast(context, ACTION_REPORT))
                .setAutoCancel(true)
                .build();
        // The tag and id 0 identify the notification, so a later call with the same tag replaces
        // the earlier one.
        manager.notify(tag, 0, notification);
    }

    public static void update(Context context) {
        schedule(context, ACTION_UPDATE);
    }

    public static void scheduleCheck(Context context) {
        schedule(context, ACTION_CHECK);
    }

    private static void schedule(Context context, String action) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Sets a one-shot alarm a day from now. RTC does not wake the device. Scheduling the same
        // action again gives an equal PendingIntent, which replaces the earlier alarm instead of
        // adding a second one.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                broadcast(context, action));
    }

    private static PendingIntent broadcast(Context context, String action) {
        // setPackage keeps the broadcast inside this app. Request code 0 with FLAG_UPDATE_CURRENT
        // gives one PendingIntent per action, reused and refreshed on each call.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
