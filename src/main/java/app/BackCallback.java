/*
 * Finishes the player activity whenever back is pressed; the callback is created enabled, so it
 * handles back from the start.
 */
package app;

import androidx.activity.OnBackPressedCallback;

import com.zentavo.virgotv.PlayerActivity;

/** Back leaves the player. */
public final class BackCallback extends OnBackPressedCallback {
    public final PlayerActivity activity;

    public BackCallback(PlayerActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
