/*
 * Checks both ends of UninstallActivity's confirmation dialog. Confirm starts ACTION_DELETE for
 * this app's own package, cancel starts nothing, and either way the dialog closes and the activity
 * finishes. openDialog clicks the screen's button and takes the dialog that Robolectric recorded
 * as shown last.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.theme.the.yellow.car.rotatewatch.UninstallActivity;

public class UninstallTest extends AppTestBase {
    private Dialog openDialog(UninstallActivity activity) {
        activity.findViewById(R.id.uninstall_button).performClick();
        // The latest dialog is the one this click opened, since the test shows no other.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void confirmAsksTheSystemToUninstallThisApp() {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        Dialog dialog = openDialog(activity);
        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The test expects the package string resource to equal this app's package name, so the
        // activity asks to uninstall its own app.
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutUninstalling() {
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        Dialog dialog = openDialog(activity);
        dialog.findViewById(R.id.dialog_cancel).performClick();

        // Null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
