/*
 * Runs one player-screen action chosen by actionId against its activity: channel up or down,
 * favourite toggle, quality dialog, audio and subtitle pickers, resize cycling,
 * picture-in-picture, full restart, startup-timeout check and close. Each instance is bound to one
 * activity and one action, so it can be posted to a handler or run from a click many times.
 */
package app.ui;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import compat.DialogBuilder;
import compat.DialogParams;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zentavo.virgotv.PlayerActivity;

public final class PlayerAction implements Runnable {
    public final int actionId;
    public final PlayerActivity activity;

    public PlayerAction(PlayerActivity playerActivity, int actionId) {
        this.actionId = actionId;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        int action = this.actionId;
        PlayerActivity playerActivity = this.activity;
        switch (action) {
            // Any id not listed below moves to the next channel, the same as action 1.
            default: {
                playerActivity.switchChannel(1);
                return;
            }
            case 10: {
                playerActivity.finish();
                return;
            }
            case 9: {
                // Only reports a startup timeout while the screen is started, no frame has
                // rendered and the player is still in state 2; otherwise the timer fired late and
                // is ignored.
                if (!playerActivity.isStarted || playerActivity.firstFrameRendered) return;
                ExoPlayer player = playerActivity.player;
                if (player == null || player.getPlaybackState() != Player.STATE_BUFFERING) return;
                playerActivity.retryOrShowError("This channel is taking too long to start. Try another source or retry.", "STARTUP_TIMEOUT");
                return;
            }
            case 8: {
                // A full restart clears the stall times to -1 and zeroes every retry and stall
                // counter, and goes back to source 0, so the new attempt gets its full retry
                // budget.
                PlaybackState state = playerActivity.stallState;
                state.anchorTime = -1L;
                state.lastStallTime = -1L;
                state.retryCount = 0;
                state.restartCount = 0;
                // The activity's own error and session-restart counters are cleared as well.
                playerActivity.errorRetryCount = 0;
                playerActivity.sessionRestartCount = 0;
                playerActivity.sourceIndex = 0;
                playerActivity.startPlayback();
                return;
            }
            case 7: {
                playerActivity.enterPictureInPicture();
                return;
            }
            case 6: {
                // Cycles through fit, zoom and fill resize modes.
                int nextMode = (playerActivity.resizeMode + 1) % 3;
                playerActivity.resizeMode = nextMode;
                playerActivity.playerView.setResizeMode(nextMode == 0 ? AspectRatioFrameLayout.RESIZE_MODE_FIT : (nextMode == 1 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FILL));
                // The toast reads the stored mode back, so its label matches the mode just
                // applied.
                int mode = playerActivity.resizeMode;
                Toast.makeText(playerActivity, mode == 0 ? "Fit to screen" : (mode == 1 ? "Zoom" : "Fill screen"), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                playerActivity.showTrackSelector(C.TRACK_TYPE_TEXT);
                return;
            }
            case 4: {
                playerActivity.showTrackSelector(C.TRACK_TYPE_AUDIO);
                return;
            }
            case 3: {
                CharSequence[] profiles = new String[]{"Auto \u2022 best available", "Data saver \u2022 prefer 480p", "Balanced \u2022 prefer 720p", "Full HD \u2022 prefer 1080p"};
                DialogBuilder builder = new DialogBuilder(playerActivity).setTitle("Playback quality");
                // The saved quality, 0 when unset, marks the checked row, so row position and
                // stored value share one index.
                int selected = ((SharedPreferences)playerActivity.prefs.target).getInt("quality", 0);
                DialogClickListener dialogClickListener = new DialogClickListener(playerActivity, 4);
                builder.params.items = profiles;
                builder.params.itemsListener = dialogClickListener;
                builder.params.checkedItem = selected;
                builder.params.singleChoice = true;
                builder.show();
                return;
            }
            case 2: {
                // The returned flag picks the label: a filled star when the channel is now a
                // favourite, a hollow one when not.
                boolean favourite = playerActivity.prefs.toggleFavourite(playerActivity.channelId);
                playerActivity.favouriteButton.setText(favourite ? "\u2605 Favourite" : "\u2606 Favourite");
                return;
            }
            case 1: {
                playerActivity.switchChannel(1);
                return;
            }
            // Action 0 falls out of the switch to the last statement and moves to the previous
            // channel.
            case 0: 
        }
        playerActivity.switchChannel(-1);
    }
}
