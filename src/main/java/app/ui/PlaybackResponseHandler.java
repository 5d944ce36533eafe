/*
 * Turns a playback reply into a running ExoPlayer on the player screen. It first drops stale or
 * failed replies, then requires an https url and stores the token, source index and backup flag on
 * the activity. It then builds the track selector, data sources, load control, player, media
 * session and listener in that order, sets a live media item, and starts playback. Finally it
 * re-arms the 30 second startup timeout on the activity's handler.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.MediaSession;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.PlayerActivity;

import java.util.Locale;

import org.json.JSONObject;

public final class PlaybackResponseHandler implements JsonCallback {
    public final int mode;
    public final Object target;
    public final int requestId;

    public PlaybackResponseHandler(Object object, int requestId, int mode) {
        this.mode = mode;
        this.target = object;
        this.requestId = requestId;
    }

    @Override
    public void onResult(JSONObject response, ApiError error) {
        // The target is cast to PlayerActivity, so any other object makes this throw; the timeout
        // task and handler are read up front so the timer can be rescheduled once playback starts.
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        PlayerAction startupTimeoutTask = playerActivity.startupTimeoutTask;
        Handler handler = playerActivity.handler;
        // Drops the response if the screen is no longer started or a newer request has started, so
        // stale replies never replace the current player.
        if (!playerActivity.isStarted) return;
        if (this.requestId != playerActivity.requestSerial) return;
        // Service errors go straight to the error screen with their own message and code; this
        // path does not retry.
        if (error != null) {
            playerActivity.showError(error.message, error.code);
            return;
        }
        if (response == null) {
            playerActivity.showError("The service returned no playback information.", "NO_PLAYBACK");
            return;
        }
        String url = response.optString("url");
        // A missing url also fails this check, so it reports HTTPS_REQUIRED rather than
        // NO_PLAYBACK.
        if (!url.startsWith("https://")) {
            playerActivity.showError("This stream requires a secure delivery address. Please contact support.", "HTTPS_REQUIRED");
            return;
        }
        // Missing fields read as an empty token, source 0 and no backup.
        playerActivity.playbackToken = response.optString("playback_token");
        playerActivity.sourceIndex = response.optInt("source_index");
        playerActivity.canRetry = response.optBoolean("has_backup");

        // Track selection prefers the device language.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(playerActivity);
        playerActivity.trackSelector = trackSelector;
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
        String language = Locale.getDefault().getLanguage();
        // A null language clears the audio preference instead of passing a null entry.
        if (language == null) {
            parametersBuilder.setPreferredAudioLanguages(new String[0]);
        } else {
            parametersBuilder.setPreferredAudioLanguages(new String[]{language});
        }
        trackSelector.setParameters(parametersBuilder.build());
        // The stored playback quality (Settings or the player's Quality dialog) caps the new player.
        playerActivity.applyQualityLimit();
        // The previous player is released before the new one is built and attached to playerView.
        playerActivity.releasePlayer();

        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // Every stream request carries this user agent, and connect and read time out after 12 and
        // 20 seconds.
        httpFactory.setUserAgent("StreamApp/2.0.2");
        httpFactory.setConnectTimeoutMs(12000);
        httpFactory.setReadTimeoutMs(20000);
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(playerActivity, httpFactory);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(playerActivity);
        // Decoder fallback lets the player try another decoder when the preferred one fails to
        // initialise.
        renderersFactory.setEnableDecoderFallback(true);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(playerActivity, renderersFactory);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        // This is the selector configured above, so the language preference and quality limit
        // reach the new player.
        DefaultTrackSelector selector = playerActivity.trackSelector;
        playerBuilder.setTrackSelector(selector);
        // Buffers: min and max 20000 and 60000 ms, 2000 ms to start and 5000 ms after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(20000, 60000, 2000, 5000).build();
        playerBuilder.setLoadControl(loadControl);
        (playerActivity.player = playerBuilder.build()).setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), true);
        ExoPlayer player = playerActivity.player;
        player.setHandleAudioBecomingNoisy(true);
        playerActivity.playerView.setPlayer(playerActivity.player);

        // The media session opens MainActivity when its controls are tapped.
        PendingIntent sessionActivity = PendingIntent.getActivity(playerActivity, 0, new Intent(playerActivity, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        MediaSession.Builder sessionBuilder = new MediaSession.Builder(playerActivity, playerActivity.player);
        sessionBuilder.setSessionActivity(sessionActivity);
        playerActivity.mediaSession = sessionBuilder.build();

        ExoPlayer currentPlayer = playerActivity.player;
        PlayerEventListener listener = new PlayerEventListener(0, playerActivity);
        currentPlayer.addListener(listener);
        Uri uri = Uri.parse(url);
        // The channel id becomes the media id, for example channel 42 gives "42".
        String mediaId = Long.toString(playerActivity.channelId);
        MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
        // For live streams the player aims to stay 12 seconds behind the live edge, speeding up to
        // at most 1.02x to catch up and never playing slower than normal.
        liveBuilder.setTargetOffsetMs(12000L);
        liveBuilder.setMinPlaybackSpeed(1.0F);
        liveBuilder.setMaxPlaybackSpeed(1.02F);
        MediaItem.LiveConfiguration liveConfig = liveBuilder.build();
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(playerActivity.channelName);
        metadataBuilder.setArtist("StreamApp");
        metadataBuilder.setIsPlayable(Boolean.TRUE);
        MediaMetadata metadata = metadataBuilder.build();
        String format = response.optString("format");
        // Known formats map to MIME types: hls, dash, mp4 and ts; any other value gives null,
        // leaving the media source factory to infer the type from the URI.
        String mimeType = format.equals("hls") ? "application/x-mpegURL"
                : format.equals("dash") ? "application/dash+xml"
                : format.equals("mp4") ? "video/mp4" : format.equals("ts") ? "video/mp2t" : null;
        ExoPlayer mediaPlayer = playerActivity.player;
        mediaPlayer.setMediaItem(new MediaItem.Builder().setMediaId(mediaId).setUri(uri).setMimeType(mimeType).setLiveConfiguration(liveConfig).setMediaMetadata(metadata).build());
        playerActivity.player.prepare();
        playerActivity.player.play();
        playerActivity.playerView.requestFocus();
        // Removing the task first keeps a single pending timeout, now due 30 seconds after play;
        // when it fires, PlayerAction action 9 checks whether a frame has rendered.
        handler.removeCallbacks(startupTimeoutTask);
        handler.postDelayed(startupTimeoutTask, 30000L);
    }
}
