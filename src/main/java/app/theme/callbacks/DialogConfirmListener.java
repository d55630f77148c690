/*
 * On the confirm button, dismisses the option dialog, asks the activity to carry out the
 * uninstall, and then finishes the activity.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class DialogConfirmListener implements View.OnClickListener {
    final UninstallActivity activity;
    final OptionDialog dialog;

    public DialogConfirmListener(UninstallActivity inActivity, OptionDialog dialog) {
        this.activity = inActivity;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        this.dialog.dismiss();
        activity.confirmUninstall();
        this.activity.finish();
    }
}
