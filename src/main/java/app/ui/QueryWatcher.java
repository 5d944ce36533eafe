/*
 * Live search: each text change stores the field's whole current text as the activity's
 * searchQuery and reapplies the filters at once, deletions included. The before and after
 * callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.zentavo.virgotv.MainActivity;

public final class QueryWatcher implements TextWatcher {
    public final MainActivity activity;

    public QueryWatcher(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.searchQuery = s.toString();
        activity.applyFilters();
    }
}
