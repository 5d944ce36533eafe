package app.ui;

import android.os.SystemClock;

import com.zentavo.virgotv.PlayerActivity;

/**
 * mode 0 runs the heartbeat loop; any other value runs the stall watchdog.
 */
public final class PlayerTask implements Runnable {
    public final PlayerActivity activity;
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
                // Reposts itself on the activity handler; the loop only ends if this task is
                // removed from that handler.
                this.activity.handler.postDelayed(this, 30000L);
                return;
            }
            default: {
                // Stall watchdog, repeated every 5 seconds while resumed
                PlaybackState playbackState = this.activity.stallState;
                if (this.activity.isResumed && this.activity.player != null) {
                    long l = SystemClock.elapsedRealtime();
                    if (this.activity.player.isPlaying()) {
                        this.activity.lastPlaybackTime = l;
                        // A negative anchorTime means the anchor is unset; it is re-armed on the
                        // first tick seen playing.
                        if (playbackState.anchorTime < 0L) {
                            playbackState.anchorTime = l;
                        }
                        // After 45 s of continuous playing the stall and retry counters reset, so
                        // later failures get the full retry budget again.
                        if (l - playbackState.anchorTime >= 45000L) {
                            playbackState.retryCount = 0;
                            playbackState.bufferCount = 0;
                            playbackState.anchorPosition = -1L;
                            this.activity.stallCount = 0;
                            this.activity.longStallCount = 0;
                        }
                    } else if (this.activity.player.getPlaybackState() == 2) {
                        // Buffering (state 2) clears the anchor so the 45 s clean-play window
                        // restarts after it.
                        playbackState.anchorTime = -1L;
                    }
                    if (this.activity.player.getPlayWhenReady() && this.activity.pendingRestart && this.activity.errorLayout.getVisibility() != 0 && this.activity.player.isCurrentMediaItemLive()) {
                        long l2 = this.activity.player.getCurrentPosition();
                        long l3 = this.activity.player.getDuration();
                        // A live position within 5 s of the reported duration counts as stuck at
                        // the live edge, but only once the duration exceeds 15 s; the unset marker
                        // (Long.MIN_VALUE + 1) on either value disables the check.
                        boolean bl = l3 != -9223372036854775807L && l3 > 15000L && l2 != -9223372036854775807L && l2 > l3 - 5000L;
                        boolean bl2 = this.activity.player.getPlaybackState() == 2 && l - this.activity.lastPlaybackTime > 25000L;
                        // Both stall signals are gated by 20 s since the last progress, so one
                        // slow stretch triggers at most one handleStall per window.
                        if ((bl || bl2) && l - this.activity.lastProgressTime > 20000L) {
                            this.activity.handleStall();
                        }
                    }
                }
                // The watchdog stops rescheduling itself once the activity is no longer resumed,
                // so it must be posted again on resume.
                if (this.activity.isResumed) {
                    this.activity.handler.postDelayed(this, 5000L);
                }
                return;
            }
        }
    }
}
