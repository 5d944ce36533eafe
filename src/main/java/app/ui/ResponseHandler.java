/*
 * Handles two kinds of server reply for MainActivity, and drops both once the activity is
 * finishing or destroyed. Kind 0 handles account deletion: an error is shown in an alert, while
 * success clears the saved session, returns to the login screen and confirms. Any other kind
 * handles the app config reply. It stores the config and guest flag, then either blocks the app
 * with an update-required screen or builds the login screen if none is showing.
 */
package app.ui;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.R;

import org.json.JSONObject;

public final class ResponseHandler implements JsonCallback {
    public final int kind;
    public final MainActivity activity;

    public ResponseHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        activity = mainActivity;
    }

    @Override
    public final void onResult(JSONObject result, ApiError error) {
        switch (kind) {
            case 0:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (error != null) {
                    activity.showAlert("Account", error.message);
                    return;
                } else {
                    activity.prefs.clearSession();
                    activity.buildLoginScreen();
                    activity.showAlert("Account deleted", "Your OTT account and its associated device and viewing records have been deleted.");
                    return;
                }
            default:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (error != null) {
                    // A config error is shown only on the status line, and only when no screen is
                    // active and that line exists; otherwise it is dropped.
                    if (!activity.screenActive && activity.statusText != null) {
                        activity.statusText.setText(error.message);
                    }
                    return;
                }

                if (result == null) {
                    return;
                }

                activity.configLoaded = true;
                activity.appConfig = result.optJSONObject("app");
                // A missing app object becomes empty, so the reads below fall back to their
                // defaults: guest off, versions 1, no forced update.
                if (activity.appConfig == null) {
                    activity.appConfig = new JSONObject();
                }

                activity.guestAllowed = activity.appConfig.optBoolean("allow_guest");

                // Example: a min of 20003 shows the update screen. A min of 1 with force_update
                // true and a latest of 20005 shows it too, but with force_update false it does
                // not.
                int minimumVersion = activity.appConfig.optInt("min_version_code", 1);
                boolean forceUpdate = activity.appConfig.optBoolean("force_update");
                int latestVersion = activity.appConfig.optInt("latest_version_code", 1);

                // 20002 is this build's version code
                if (20002 < minimumVersion || (forceUpdate && 20002 < latestVersion)) {
                    // After requestId is advanced, any listener still holding the old id no longer
                    // matches the activity's current value.
                    activity.requestId++;
                    activity.screenActive = false;

                    LinearLayout root = ViewFactory.createColumn(activity);
                    root.setGravity(Gravity.CENTER);

                    TextView heading = ViewFactory.createTextView(activity, activity.getString(R.string.update_required), 24, ViewFactory.colorText, true);
                    heading.setGravity(Gravity.CENTER);
                    root.addView(heading);

                    ViewFactory.addSpacer(root, 1, 24);

                    root.addView(ViewFactory.createButton(activity, activity.getString(R.string.update_app), true, new MainActivityAction(activity, 6)));

                    activity.showScreen(root, 24);
                } else if (!activity.screenActive) {
                    activity.buildLoginScreen();
                }
        }
    }
}
