/*
 * Turns text typed in the city search dialog into a delayed search. Each change cancels the
 * pending message and posts a new one, which DelayedSearchHandler later turns into a call to
 * CitySearchDialog.search.
 */
package app.theme.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.theme.the.yellow.car.rotatewatch.CitySearchDialog;

public class SearchTextWatcher implements TextWatcher {
    final CitySearchDialog dialog;

    public SearchTextWatcher(CitySearchDialog inDialog) {
        this.dialog = inDialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Debounce: each keystroke replaces the waiting search message, so the latest text is
        // searched 500 ms after the last change.
        CitySearchDialog.getHandler(dialog).removeMessages(0);
        // Empty text clears the results at once, yet a search for the empty string is still queued
        // below.
        if (TextUtils.isEmpty(charSequence)) {
            CitySearchDialog.getAdapter(dialog).clear();
        }
        // The what code 0 must match the case that DelayedSearchHandler handles.
        CitySearchDialog.getHandler(dialog)
                .sendMessageDelayed(CitySearchDialog.getHandler(dialog).obtainMessage(0, charSequence.toString()), 500);
    }

}
