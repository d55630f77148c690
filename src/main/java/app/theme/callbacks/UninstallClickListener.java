/*
 * Confirm handler for the uninstall screen: it reads the target package name from a string
 * resource and passes it to UninstallActivity.uninstall.
 */
package app.theme.callbacks;

import android.view.View;

import app.theme.R;
import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class UninstallClickListener implements android.view.View.OnClickListener {
    final UninstallActivity activity;

    public UninstallClickListener(UninstallActivity inActivity) {
        this.activity = inActivity;
    }

    /**
     * 确认卸载
     */
    @Override
    public void onClick(View v) {
        // Because the name lives in resources, it can change without touching this code.
        String packageName = activity.getResources().getString(R.string.intrnal_uninstall_QQ_q_key);
        this.activity.uninstall(packageName);
    }
}
