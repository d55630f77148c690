/*
 * Click handler that asks the given UninstallActivity to open its dialog; which view was clicked
 * makes no difference.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class ActivityClickListener implements android.view.View.OnClickListener {
    final UninstallActivity activity;

    public ActivityClickListener(UninstallActivity inActivity) {
        this.activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openDialog();
    }

}
