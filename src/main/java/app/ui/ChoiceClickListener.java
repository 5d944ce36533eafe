package app.ui;

import android.content.DialogInterface;

import com.zentavo.virgotv.MainActivity;

import java.util.ArrayList;

/**
 * One listener serves both filter dialogs; primary chooses whether the pick sets the category or
 * the region filter.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean primary;
    public final ArrayList<Integer> options;

    public ChoiceClickListener(MainActivity activity, boolean primary, ArrayList<Integer> options) {
        this.activity = activity;
        this.primary = primary;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the dialog row index, so options must list ids in the same order as the rows
        // shown.
        int selectedId = options.get(which);

        if (primary) {
            activity.categoryFilter = selectedId;
        } else {
            activity.regionFilter = selectedId;
        }

        // Re-filters right away so the list reflects the new choice.
        activity.applyFilters();
    }
}
