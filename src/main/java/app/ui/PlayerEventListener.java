/*
 * Reacts to Media3 player callbacks in one of two roles, picked by kind. With kind 0 the target is
 * a PlayerActivity: errors are sorted into stall handling, session restarts, delayed retries or a
 * final message; play and pause update recents, screen-on and the stall anchor; buffering and
 * ready states drive the progress bar and status text. With any other kind the target is a
 * SessionState whose four cached values are invalidated after each event batch. Retry counters and
 * the stall anchor are shared with the watchdog in PlayerTask, which resets them after sustained
 * playback.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.zentavo.virgotv.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player.Commands;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player.Events;
import androidx.media3.common.Player;
import androidx.media3.common.Metadata;
import androidx.media3.common.Tracks;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import session.SessionState;

/**
 * Every callback that does not switch on kind has an empty body, so those events are ignored in
 * both roles.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * 0 means the target is a PlayerActivity, and other values mean a SessionState; each handled
     * callback switches on this before casting target.
     */
    public final int kind;
    public final Object target;

    public PlayerEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onEvents(Player player, Events events) {
        // Default comes first and case 0 falls off the end, so kind 0 does nothing here. Every
        // other kind invalidates state, position, tracks and commands on each batch, whatever
        // events it holds.
        switch (this.kind) {
            default: {
                SessionState sessionState = (SessionState) this.target;
                sessionState.cachedState.invalidate();
                sessionState.cachedPosition.invalidate();
                sessionState.cachedTracks.invalidate();
                sessionState.cachedCommands.invalidate();
                return;
            }
            case 0: 
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onAvailableCommandsChanged(Commands commands) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerError(PlaybackException playbackError) {
        // Only kind 0 handles errors; the empty case 0 falls through to the code after the switch.
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        // Errors that arrive while the activity is not started are dropped, leaving counters and
        // UI unchanged.
        if (!playerActivity.isStarted) return;
        // HTTP status of the first response-code failure in the cause chain, 0 if none
        int httpStatus = 0;
        // Walks the cause chain from the outside in: a PlaybackException whose cause is an
        // InvalidResponseCodeException with code 410 yields httpStatus 410, and a chain with none
        // leaves 0.
        for (Throwable throwable = playbackError; throwable != null; throwable = throwable.getCause()) {
            if (!(throwable instanceof InvalidResponseCodeException)) continue;
            httpStatus = ((InvalidResponseCodeException)throwable).responseCode;
            break;
        }
        int errorCode = playbackError.errorCode;
        // Falling behind the live window goes to stall handling and leaves the retry counters and
        // stall anchor untouched.
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            playerActivity.handleStall();
            return;
        }
        // Clearing the anchor makes the PlayerTask watchdog restart its 45-second count of healthy
        // playback, so the counters are not reset right after an error.
        playerActivity.stallState.anchorTime = -1L;
        // Auth-style statuses restart the whole session at most twice: the count goes 0 to 1, then
        // 1 to 2, and a third such error falls through. A 403 that falls through skips the retry
        // branch below and gets the refusal message.
        if ((httpStatus == 401 || httpStatus == 403 || httpStatus == 410) && playerActivity.sessionRestartCount < 2) {
            ++playerActivity.sessionRestartCount;
            playerActivity.startPlayback();
            return;
        }
        // Going by the names listed below, 4000 to 5999 covers decoder and audio-track codes; DRM
        // codes from 6000 are not counted as decoder failures.
        boolean decoderFailure = errorCode >= 4000 && errorCode < 6000;
        // Retries are used for everything except decoder failures, 403 and 404; once three have
        // been spent, the error falls through to the final message.
        if (!decoderFailure && httpStatus != 403 && httpStatus != 404) {
            if (playerActivity.errorRetryCount < 3) {
                ++playerActivity.errorRetryCount;
                playerActivity.statusText.setVisibility(View.VISIBLE);
                playerActivity.statusText.setText("Reconnecting\u2026 " + playerActivity.errorRetryCount + "/" + 3);
                playerActivity.progressBar.setVisibility(View.VISIBLE);
                // The serial of the current request goes into the delayed task. Subtraction binds
                // tighter than the shift, so the delay is 1000 << (count - 1): 1000 ms, 2000 ms,
                // then 4000 ms for retries 1 to 3.
                int serial = playerActivity.requestSerial;
                // Retry delay doubles with each attempt
                playerActivity.handler.postDelayed(new ActivityTask(playerActivity, serial, 1), 1000 << playerActivity.errorRetryCount - 1);
                return;
            }
        }
        // Checks run in a fixed order: decoder failure, then 403, then 404, then the
        // bad-HTTP-status code, then a generic message. For example, a 403 carrying error code
        // 2004 gets the refusal text, not the bad-status text.
        String message = decoderFailure ? "This device cannot decode the channel's video or audio format. Try another source, or ask your provider for an H.264/AAC stream." : (httpStatus == 403 ? "The channel server refused playback. The stream may require provider authorization or may be restricted in your region." : (httpStatus == 404 ? "This channel's stream is no longer available. Please try another channel or contact support." : (errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ? "The channel server returned an error. Please retry or choose another channel." : "Playback stopped. Check your connection and try again. If other channels work, this channel's source may be unavailable.")));
        String codeName;
        // Turns the numeric code into its constant name for the activity; unknown codes of 1000000
        // or more are labelled custom, and all other unknown ones are labelled invalid.
        switch (errorCode) {
            case -100: codeName = "ERROR_CODE_DISCONNECTED"; break;
            case -6: codeName = "ERROR_CODE_NOT_SUPPORTED"; break;
            case -4: codeName = "ERROR_CODE_PERMISSION_DENIED"; break;
            case -3: codeName = "ERROR_CODE_BAD_VALUE"; break;
            case -2: codeName = "ERROR_CODE_INVALID_STATE"; break;
            case 7000: codeName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"; break;
            case 7001: codeName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"; break;
            case -110: codeName = "ERROR_CODE_CONTENT_ALREADY_PLAYING"; break;
            case -109: codeName = "ERROR_CODE_END_OF_PLAYLIST"; break;
            case -108: codeName = "ERROR_CODE_SETUP_REQUIRED"; break;
            case -107: codeName = "ERROR_CODE_SKIP_LIMIT_REACHED"; break;
            case -106: codeName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION"; break;
            case -105: codeName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"; break;
            case -104: codeName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT"; break;
            case -103: codeName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"; break;
            case -102: codeName = "ERROR_CODE_AUTHENTICATION_EXPIRED"; break;
            case 1000: codeName = "ERROR_CODE_UNSPECIFIED"; break;
            case 1001: codeName = "ERROR_CODE_REMOTE_ERROR"; break;
            case 1002: codeName = "ERROR_CODE_BEHIND_LIVE_WINDOW"; break;
            case 1003: codeName = "ERROR_CODE_TIMEOUT"; break;
            case 1004: codeName = "ERROR_CODE_FAILED_RUNTIME_CHECK"; break;
            case 2000: codeName = "ERROR_CODE_IO_UNSPECIFIED"; break;
            case 2001: codeName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"; break;
            case 2002: codeName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"; break;
            case 2003: codeName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"; break;
            case 2004: codeName = "ERROR_CODE_IO_BAD_HTTP_STATUS"; break;
            case 2005: codeName = "ERROR_CODE_IO_FILE_NOT_FOUND"; break;
            case 2006: codeName = "ERROR_CODE_IO_NO_PERMISSION"; break;
            case 2007: codeName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"; break;
            case 2008: codeName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"; break;
            case 3001: codeName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED"; break;
            case 3002: codeName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED"; break;
            case 3003: codeName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"; break;
            case 3004: codeName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"; break;
            case 4001: codeName = "ERROR_CODE_DECODER_INIT_FAILED"; break;
            case 4002: codeName = "ERROR_CODE_DECODER_QUERY_FAILED"; break;
            case 4003: codeName = "ERROR_CODE_DECODING_FAILED"; break;
            case 4004: codeName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"; break;
            case 4005: codeName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"; break;
            case 4006: codeName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"; break;
            case 5001: codeName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"; break;
            case 5002: codeName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"; break;
            case 5003: codeName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"; break;
            case 5004: codeName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"; break;
            case 6000: codeName = "ERROR_CODE_DRM_UNSPECIFIED"; break;
            case 6001: codeName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"; break;
            case 6002: codeName = "ERROR_CODE_DRM_PROVISIONING_FAILED"; break;
            case 6003: codeName = "ERROR_CODE_DRM_CONTENT_ERROR"; break;
            case 6004: codeName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"; break;
            case 6005: codeName = "ERROR_CODE_DRM_DISALLOWED_OPERATION"; break;
            case 6006: codeName = "ERROR_CODE_DRM_SYSTEM_ERROR"; break;
            case 6007: codeName = "ERROR_CODE_DRM_DEVICE_REVOKED"; break;
            case 6008: codeName = "ERROR_CODE_DRM_LICENSE_EXPIRED"; break;
            default: codeName = errorCode >= 1000000 ? "custom error code" : "invalid error code"; break;
        }
        // Reached only when no stall handling, restart or retry was scheduled; the activity gets
        // both the user message and the code name.
        playerActivity.retryOrShowError(message, codeName);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Only kind 0 reacts to play-state changes.
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        if (isPlaying) {
            // resumeTime is written here only when it is 0, so repeated play events keep the
            // earliest value.
            if (playerActivity.resumeTime == 0L) {
                playerActivity.resumeTime = SystemClock.elapsedRealtime();
            }
            // Moves the channel to the front of the stored recent list, so [5, 3, 7] playing 7
            // becomes [7, 5, 3]. The list is then cut to 50 entries and saved under "recent" as a
            // JSON array with an asynchronous apply.
            CompatWrapper store = playerActivity.prefs;
            long channelId = playerActivity.channelId;
            ArrayList list = store.getRecentIds();
            // Boxing with Long.valueOf makes this remove the matching element, not the element at
            // that index; a channel not in the list leaves it unchanged.
            list.remove(Long.valueOf(channelId));
            list.add(0, Long.valueOf(channelId));
            // Keep only the 50 most recent channels
            ArrayList recent = list.size() > 50 ? new ArrayList<>(list.subList(0, 50)) : list;
            ((SharedPreferences) store.target).edit().putString("recent", new JSONArray(recent).toString()).apply();
            // The screen is kept on only while playing.
            playerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        // Leaving play clears the stall anchor, so a pause resets the PlayerTask 45-second count;
        // it then stops the watch clock and lets the screen turn off.
        playerActivity.stallState.anchorTime = -1L;
        playerActivity.stopWatchClock();
        playerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        // firstFrameRendered turns true once a frame has rendered; it switches buffering text to
        // "Buffering…" and enables the live-edge watchdog.
        playerActivity.firstFrameRendered = true;
        // Setting lastPlaybackTime here gives the watchdog's 25-second buffering check a baseline
        // that starts at the first frame.
        playerActivity.lastPlaybackTime = SystemClock.elapsedRealtime();
        // The pending timeout task is cancelled once video appears.
        playerActivity.handler.removeCallbacks(playerActivity.startupTimeoutTask);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.kind) {
            default: {
                return;
            }
            case 0: 
        }
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        // Ready: hide progress and cancel the pending timeout task.
        if (state == Player.STATE_READY) {
            // Ready is also reached after retries and session restarts, which hides the reconnect
            // text set in onPlayerError.
            playerActivity.progressBar.setVisibility(View.GONE);
            playerActivity.statusText.setVisibility(View.GONE);
            playerActivity.handler.removeCallbacks(playerActivity.startupTimeoutTask);
            return;
        }
        // While the error screen is up, a buffering state changes nothing, so the spinner and
        // status text do not cover the error.
        if (state == Player.STATE_BUFFERING && playerActivity.errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (state == Player.STATE_BUFFERING) {
            // Buffering clears the stall anchor, so the 45-second healthy-playback count starts
            // again after the stall.
            playerActivity.stallState.anchorTime = -1L;
            playerActivity.progressBar.setVisibility(View.VISIBLE);
            playerActivity.statusText.setVisibility(View.VISIBLE);
            playerActivity.statusText.setText(playerActivity.firstFrameRendered ? "Buffering\u2026" : "Connecting\u2026");
            return;
        }
        // Only the ended state hides the indicators; other states leave the UI as is.
        if (state != Player.STATE_ENDED) return;
        playerActivity.progressBar.setVisibility(View.GONE);
        playerActivity.statusText.setVisibility(View.GONE);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackError) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onCues(List cues) {
    }
}
