/*
 * Lets the user remove this theme. The screen's button gets an ActivityClickListener holding this
 * activity, and openDialog shows an OptionDialog whose confirm and dismiss listeners both hold the
 * activity and the dialog. confirmUninstall passes the package named in a string resource to
 * uninstall.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.theme.callbacks.ActivityClickListener;
import app.theme.callbacks.DialogConfirmListener;
import app.theme.callbacks.DialogDismissFinishListener;
import app.theme.callbacks.OptionDialog;

/**
 * Asks, then has the system uninstall this theme.
 */
public class UninstallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall);
        findViewById(R.id.uninstall_button).setOnClickListener(new ActivityClickListener(this));
    }

    public void openDialog() {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setListeners(new DialogConfirmListener(this, dialog), new DialogDismissFinishListener(this, dialog));
        dialog.show();
    }

    public void confirmUninstall() {
        uninstall(getString(R.string.intrnal_uninstall_QQ_q_key));
    }

    /**
     * The system shows its own uninstall prompt for a package: URI, and nothing here waits for or
     * checks the outcome.
     */
    public void uninstall(String packageName) {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
