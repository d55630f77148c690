/*
 * Wraps BackgroundService.Holder.runTask as a Runnable so the holder's task can be posted or
 * scheduled like any other runnable.
 */
package app.theme.callbacks;

import app.theme.the.yellow.car.rotatewatch.BackgroundService;

public class ServiceRunnable implements Runnable {
    final BackgroundService.Holder holder;

    public ServiceRunnable(BackgroundService.Holder holder) {

        this.holder = holder;
    }

    @Override
    public void run() {
        BackgroundService.Holder.runTask(holder);
    }
}
