/*
 * Cancel-style handler for an OptionDialog: any click dismisses the dialog and finishes the
 * UninstallActivity without uninstalling anything.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class DialogDismissFinishListener implements View.OnClickListener{
    final UninstallActivity activity;
    final OptionDialog dialog;

    public DialogDismissFinishListener(UninstallActivity inActivity, OptionDialog dialog) {
        this.activity = inActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is not left attached to the finished activity.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
