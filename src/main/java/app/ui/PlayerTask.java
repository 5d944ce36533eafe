/*
 * Runs one of two self-rescheduling jobs on the activity's handler, chosen by mode: a heartbeat
 * every 30 seconds, or a stall watchdog every 5 seconds that stops once the activity is not
 * started. The watchdog shares the stall anchor and retry counters with PlayerEventListener. It
 * resets them after sustained playback and calls handleStall when a live stream stays stuck.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import com.zentavo.virgotv.PlayerActivity;

public final class PlayerTask implements Runnable {
    public final PlayerActivity activity;
    /**
     * 0 selects the heartbeat; any other value selects the watchdog.
     */
    public final int mode;

    public PlayerTask(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Heartbeat, repeated every 30 seconds
                this.activity.sendHeartbeat(false);
                this.activity.handler.postDelayed(this, 30000L);
                return;
            }
            default: {
                // Stall watchdog, repeated every 5 seconds while started
                PlaybackState playbackState = this.activity.stallState;
                if (this.activity.isStarted && this.activity.player != null) {
                    long now = SystemClock.elapsedRealtime();
                    if (this.activity.player.isPlaying()) {
                        this.activity.lastPlaybackTime = now;
                        // The anchor marks the start of continuous playback, and -1 means there is
                        // none; buffering, pausing and errors set it back to -1.
                        if (playbackState.anchorTime < 0L) {
                            playbackState.anchorTime = now;
                        }
                        // After 45 seconds of uninterrupted play all counters reset, so a later
                        // error gets three retries and two session restarts again. The reset
                        // repeats on each tick while play continues.
                        if (now - playbackState.anchorTime >= 45000L) {
                            playbackState.retryCount = 0;
                            playbackState.restartCount = 0;
                            playbackState.lastStallTime = -1L;
                            this.activity.errorRetryCount = 0;
                            this.activity.sessionRestartCount = 0;
                        }
                    } else if (this.activity.player.getPlaybackState() == Player.STATE_BUFFERING) {
                        playbackState.anchorTime = -1L;
                    }
                    if (this.activity.player.getPlayWhenReady() && this.activity.firstFrameRendered && this.activity.errorLayout.getVisibility() != View.VISIBLE && this.activity.player.isCurrentMediaItemLive()) {
                        long position = this.activity.player.getCurrentPosition();
                        long duration = this.activity.player.getDuration();
                        // For example, duration 60000 and position 56000 give true, since 56000 >
                        // 55000; streams of 15 seconds or less never count.
                        boolean nearLiveEdge = duration != C.TIME_UNSET && duration > 15000L && position != C.TIME_UNSET && position > duration - 5000L;
                        boolean bufferingTooLong = this.activity.player.getPlaybackState() == Player.STATE_BUFFERING && now - this.activity.lastPlaybackTime > 25000L;
                        // Both triggers also need more than 20 seconds to have passed since
                        // lastProgressTime.
                        if ((nearLiveEdge || bufferingTooLong) && now - this.activity.lastProgressTime > 20000L) {
                            this.activity.handleStall();
                        }
                    }
                }
                // The watchdog stops rescheduling itself once the activity is no longer started,
                // so it must be posted again on start.
                if (this.activity.isStarted) {
                    this.activity.handler.postDelayed(this, 5000L);
                }
                return;
            }
        }
    }
}
