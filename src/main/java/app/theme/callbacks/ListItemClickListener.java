/*
 * When a row in the city search list is tapped, sends that row's value as a "set_value" broadcast,
 * marks the dialog as having a selection, and closes the dialog.
 */
package app.theme.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;

public class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CitySearchDialog dialog;

    public ListItemClickListener(CitySearchDialog wDialog) {
        this.dialog = wDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String value = CitySearchDialog.getAdapter(dialog).getValue(position);
        // setPackage limits delivery of the broadcast to this app's own package.
        dialog.sendBroadcast(new Intent("set_value").putExtra("value", value)
                .setPackage(dialog.getPackageName()));
        CitySearchDialog.setSelected(dialog, true);

        dialog.finish();
    }
}
