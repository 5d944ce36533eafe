/*
 * Handles the settings dialogs. In mode 0, source is the array of menu labels and the chosen label
 * decides the action; in any other mode, source is the password field of the delete-account
 * dialog, and confirming sends the deletion request. Actions are matched by exact label text, so
 * these strings must agree with the labels in the menu. Mode 0 opens follow-up dialogs or sends
 * requests, and it sets a mode 1 instance as the delete dialog's positive listener.
 */
package app.ui;

import compat.DialogBuilder;
import compat.DialogParams;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.R;

import org.json.JSONObject;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
   // 0: settings menu item chosen, otherwise: account deletion confirmed.
   public final int mode;
   public final MainActivity activity;
   public final Object source;

   public SettingsDialogListener(MainActivity activity, Object source, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.source = source;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Object source = this.source;
      MainActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            String[] items = (String[]) source;
            // which indexes the array that was shown, so source must be that same array.
            String choice = items[which];
            if (choice.equals("Playback quality")) {
               String[] qualities = new String[]{"Auto • best available", "Data saver • prefer 480p", "Balanced • prefer 720p", "Full HD • prefer 1080p"};
               DialogBuilder builder = new DialogBuilder(activity).setTitle("Playback quality");
               // The saved quality index, 0 when unset, is checked in advance; DialogClickListener
               // mode 3 stores the new choice and dismisses the dialog.
               int selected = ((SharedPreferences) activity.prefs.target).getInt("quality", 0);
               DialogClickListener listener = new DialogClickListener(activity, 3);
               DialogParams params = builder.params;
               params.items = qualities;
               params.itemsListener = listener;
               params.checkedItem = selected;
               params.singleChoice = true;
               builder.show();
            } else if (choice.equals("My devices")) {
               int requestId = activity.requestId;
               AppSession session = activity.session;
               // Mode 2 sends the device list to the device-dialog branch of ApiResponseHandler.
               ApiResponseHandler handler = new ApiResponseHandler(activity, requestId, 2);
               String token = session.prefs.getToken();
               AppSession.executor.execute(new ApiRequestTask("devices.php", "GET", token, null, handler));
            } else if (choice.equals("Privacy & terms")) {
               activity.showPrivacyDialog();
            } else if (choice.equals("Delete my account")) {
               EditText passwordInput = activity.createInputField(activity.getString(R.string.password), true);
               LinearLayout layout = ViewFactory.createColumn(activity);
               int padding = ViewFactory.dpToPx(activity, 24.0F);
               layout.setPadding(padding, padding, padding, padding);
               layout.addView(ViewFactory.createTextView(activity, "This permanently deletes your OTT account, registered devices and viewing history. Enter your password to confirm. For activation-only accounts, leave it blank.", 15, ViewFactory.colorText, false));
               ViewFactory.addSpacer(layout, 1, 16);
               // Width -1 fills the parent, and the height of 56 is converted from dp.
               layout.addView(passwordInput, ViewFactory.createLayoutParams(activity, -1, 56));
               DialogBuilder builder = new DialogBuilder(activity).setTitle("Delete my account").setView(layout);
               DialogParams params = builder.params;
               params.negativeText = "Cancel";
               params.negativeListener = null;
               SettingsDialogListener listener = new SettingsDialogListener(activity, passwordInput, 1);
               params.positiveText = "Delete account";
               params.positiveListener = listener;
               builder.show();
            } else if (!choice.equals("Sign out") && !choice.equals("Sign in")) {
               DialogBuilder builder = new DialogBuilder(activity).setTitle("NovaTV 2.0.2");
               DialogParams params = builder.params;
               params.message = "Live television on your phone and Android TV.\n\nPlayback depends on the channel, connection and supported device formats.\n\nOnly content enabled by your provider is available.";
               params.positiveText = "Close";
               params.positiveListener = null;
               builder.show();
            } else {
               // Only non-guest sessions post a logout to the server; the local session is cleared
               // and the login screen is shown for guests and non-guests alike.
               if (!((SharedPreferences) activity.prefs.target).getBoolean("guest", false)) {
                  activity.session.post("auth/logout.php", new JSONObject(), new MultiCallback(0));
               }

               activity.prefs.clearSession();
               activity.buildLoginScreen();
            }

            return;
         }
         default: {
            EditText passwordInput = (EditText) source;
            JSONObject body = new JSONObject();

            try {
               // If building the body fails, the error is ignored and whatever was already put is
               // still posted. A blank password is sent as an empty string, as activation-only
               // accounts need.
               body.put("confirmation", "DELETE").put("password", passwordInput.getText().toString());
            } catch (Exception ignored) {
            }

            activity.session.post("account.php", body, new ResponseHandler(activity, 0));
            return;
         }
      }
   }
}
