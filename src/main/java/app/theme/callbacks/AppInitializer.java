package app.theme.callbacks;

import android.app.Application;

public class AppInitializer {
    /**
     * Runs before the request queue exists, so it only schedules the first update and check.
     */
    public void init(Application app) {
        // Both alarms go off a day from now; nothing is sent at start.
        Notifier.update(app);
        Notifier.scheduleCheck(app);
    }
}
