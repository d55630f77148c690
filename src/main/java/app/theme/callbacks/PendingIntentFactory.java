/*
 * Wraps the show-alarms intent in a PendingIntent that can be fired from outside any activity.
 */
package app.theme.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

public class PendingIntentFactory {
    /**
     * The clock click: opens the device's clock app.
     */
    public static PendingIntent create(Context context) {
        // NEW_TASK lets the clock activity start even when the sender has no activity task of its
        // own.
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
