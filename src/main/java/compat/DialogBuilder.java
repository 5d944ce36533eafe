/*
 * Collects dialog settings in a DialogParams, and only in show hands them to an AppCompat
 * AlertDialog.Builder, which builds and displays the dialog. Null fields are skipped, so the
 * dialog gets only the message and buttons whose text is set.
 */
package compat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Builds an AppCompat alert dialog from public {@link DialogParams}. */
public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(params.title).setView(params.view);
        if (params.message != null) builder.setMessage(params.message);
        // Single-choice mode wins over plain items; a checkedItem of -1 leaves every row
        // unchecked. Plain items are added only when the array is non-null.
        if (params.singleChoice) builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemsListener);
        else if (params.items != null) builder.setItems(params.items, params.itemsListener);
        if (params.positiveText != null) builder.setPositiveButton(params.positiveText, params.positiveListener);
        if (params.negativeText != null) builder.setNegativeButton(params.negativeText, params.negativeListener);
        if (params.neutralText != null) builder.setNeutralButton(params.neutralText, params.neutralListener);
        return builder.show();
    }
}
