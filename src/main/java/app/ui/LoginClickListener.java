/*
 * Handles the submit tap on the sign-in form, in one of two modes chosen by the activity's
 * activateMode flag. It checks the fields that mode needs. It builds a JSON payload with the app
 * code, device info and either the activation code or the provider code, username and password. It
 * then disables the button, shows a loading message and posts to the activate or login endpoint.
 * The reply goes to a MultiCallbackHandler of kind 0, which receives the request id and the
 * button.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.R;

import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText activationCodeInput;
    public final EditText passwordInput;
    public final int requestId;
    public final EditText providerCodeInput;
    public final Button submitButton;
    public final EditText usernameInput;

    public LoginClickListener(MainActivity mainActivity, EditText activationCode, EditText username, EditText password, EditText providerCode, Button button, int requestId) {
        activity = mainActivity;
        activationCodeInput = activationCode;
        usernameInput = username;
        passwordInput = password;
        providerCodeInput = providerCode;
        submitButton = button;
        this.requestId = requestId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        boolean activateMode = mainActivity.activateMode;

        EditText activationCodeInput = this.activationCodeInput;
        // The activation code is trimmed first, so a code of only spaces counts as empty.
        if (activateMode
            &&
            activationCodeInput.getText()
                .toString()
                .trim()
                .isEmpty()
        ) {
            mainActivity.statusText.setText("Please complete the fields above.");
            return;
        }

        EditText usernameInput = this.usernameInput;
        EditText passwordInput = this.passwordInput;
        // The username is trimmed before the check but the password is not, so a password of
        // spaces passes and is sent untouched.
        if (!activateMode
            &&
            (usernameInput.getText()
                .toString()
                .trim()
                .isEmpty() || passwordInput.getText()
            .toString()
            .isEmpty())
        ) {
            activity.statusText.setText("Please complete the fields above.");
            return;
        }

        JSONObject payload = new JSONObject();
        try {
            payload.put("app_code", "VIRGO_TV").put("device", AppSession.buildDeviceInfo(activity));
            if (activity.activateMode) {
                payload.put("activation_code", activationCodeInput.getText().toString().trim());
            } else {
                // The provider code is never checked and may be sent as an empty string.
                payload.put("provider_code", providerCodeInput.getText().toString().trim())
                    .put("username", usernameInput.getText().toString().trim())
                    .put("password", passwordInput.getText().toString());
            }
        } catch (Exception ignored) {}
        View submitButton = this.submitButton;
        // Disabled before posting, so further taps can't send another request until something
        // enables it again.
        submitButton.setEnabled(false);
        activity.statusText.setText(activity.getString(R.string.loading));
        String endpoint = activity.activateMode ? "auth/activate.php" : "auth/login.php";

        activity.session.post(
            endpoint,
            payload,
            new MultiCallbackHandler(activity, requestId, submitButton, 0)
        );
    }
}
