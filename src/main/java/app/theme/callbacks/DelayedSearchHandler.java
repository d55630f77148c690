/*
 * Runs the deferred city search: a message with what 0 carries the query text in obj and calls
 * CitySearchDialog.search, and every other code is ignored.
 */
package app.theme.callbacks;

import android.os.Handler;
import android.os.Message;

import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;

public class DelayedSearchHandler extends Handler {
    final CitySearchDialog dialog;

    public DelayedSearchHandler(CitySearchDialog wDialog) {
        this.dialog = wDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // obj must be a String, which holds for the messages SearchTextWatcher posts.
                CitySearchDialog.search(dialog, (String) msg.obj);
                return;

            default:
                return;
        }
    }
}
