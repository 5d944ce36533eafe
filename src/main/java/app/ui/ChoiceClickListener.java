package app.ui;

import android.content.DialogInterface;

import com.zentavo.virgotv.MainActivity;

import java.util.ArrayList;

/**
 * One listener serves both filter dialogs; byCategory chooses whether the pick sets the category or
 * the country filter.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean byCategory;
    public final ArrayList<Integer> options;

    public ChoiceClickListener(MainActivity activity, boolean byCategory, ArrayList<Integer> options) {
        this.activity = activity;
        this.byCategory = byCategory;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the dialog row index, so options must list ids in the same order as the rows
        // shown.
        int selectedId = options.get(which);

        if (byCategory) {
            activity.categoryFilter = selectedId;
        } else {
            activity.countryFilter = selectedId;
        }

        // Re-filters right away so the list reflects the new choice.
        activity.applyFilters();
    }
}
