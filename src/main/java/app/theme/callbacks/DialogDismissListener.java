/*
 * Same dismiss-then-finish behaviour as the OptionDialog variant, but for a platform AlertDialog.
 * Any click closes the dialog first and then the UninstallActivity.
 */
package app.theme.callbacks;

import android.app.AlertDialog;
import android.view.View;

import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class DialogDismissListener implements  android.view.View.OnClickListener {
    final UninstallActivity activity;
    final AlertDialog dialog;

    public DialogDismissListener(UninstallActivity inActivity, AlertDialog dialog) {
        this.activity = inActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
