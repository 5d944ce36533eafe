/*
 * Receives the reply to a playback request and acts on its errors for the player screen: it
 * restarts playback for an expired session or shows access errors. Nothing happens when
 * ignoreErrors is set, when the screen is stopped, or when serial no longer matches the activity's
 * current request.
 */
package app.ui;

import com.zentavo.virgotv.PlayerActivity;

import org.json.JSONObject;

public final class PlaybackErrorHandler implements JsonCallback {
    public final PlayerActivity activity;
    public final boolean ignoreErrors;
    public final int serial;

    public PlaybackErrorHandler(PlayerActivity playerActivity, boolean ignoreErrors, int serial) {
        this.activity = playerActivity;
        this.ignoreErrors = ignoreErrors;
        this.serial = serial;
    }

    @Override
    public final void onResult(JSONObject response, ApiError error) {
        int value;
        if (!this.ignoreErrors) {
            PlayerActivity playerActivity = this.activity;
            // Acts only for the current request while started; a playback_expired error restarts
            // playback at most twice, and after that only 401, 403 or 451 is shown to the user.
            if (playerActivity.isStarted && this.serial == (value = playerActivity.requestSerial)) {
                // A successful reply needs no action here.
                if (error == null) return;
                String code = error.code;
                if ("playback_expired".equals(code) && (value = playerActivity.sessionRestartCount) < 2) {
                    // The counter rises before startPlayback so the limit holds across the new
                    // request: counts 0 and 1 restart, and at 2 the error falls through to the
                    // status check.
                    playerActivity.sessionRestartCount = value + 1;
                    playerActivity.startPlayback();
                    return;
                }
                value = error.status;
                if (value != 401 && value != 403 && value != 451) return;
                playerActivity.showError(error.message, code);
            }
            return;
        }
    }
}
