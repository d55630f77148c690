/*
 * Counts enabled widgets in a static int and stops BackgroundService once the count drops to zero.
 */
package app.theme.callbacks;

import android.content.Context;
import android.util.Log;

import app.theme.the.yellow.car.rotatewatch.BackgroundService;

public class WidgetCounter {
    private static int widgetCount = 0;

    public static void onWidgetEnabled(Context context) {
        widgetCount++;
        Log.i("BackgroundService", "onWidgetEnabled count: " + widgetCount);
    }

    public static void onWidgetDisabled(Context context) {
        widgetCount--;
        Log.i("BackgroundService", "onWidgetDisabled count: " + widgetCount);
    	// Clamped at zero, so an extra disable (count 0 becomes -1) resets the count to 0 and
    	// calls stop again.
    	if(widgetCount <= 0) {
    		widgetCount = 0;
    		BackgroundService.stop(context);
    	}
    }

}
