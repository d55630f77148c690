/*
 * Shows a dialog built from the option_dialog layout; setListeners wires its two buttons. The
 * dialog closes only when a listener dismisses it, because plain view clicks do not close it.
 */
package app.theme.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.theme.R;

/**
 * A message with a confirm and a cancel button.
 */
public class OptionDialog extends Dialog {
    public OptionDialog(Context context) {
        super(context);
        setContentView(R.layout.option_dialog);
    }

    public void setListeners(View.OnClickListener confirm, View.OnClickListener cancel) {
        findViewById(R.id.dialog_confirm).setOnClickListener(confirm);
        findViewById(R.id.dialog_cancel).setOnClickListener(cancel);
    }
}
