/*
 * A mutable holder for a dialog's title, message, custom view, three buttons and item list.
 * DialogBuilder reads these fields only in show, and checkedItem starts at -1 so no row is
 * preselected.
 */
package compat;

import android.content.DialogInterface;
import android.view.View;

/** The public parameters of a {@link DialogBuilder}, read when the dialog is shown. */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public boolean singleChoice;
    public int checkedItem = -1;
}
