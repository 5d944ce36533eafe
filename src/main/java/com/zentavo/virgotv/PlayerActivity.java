/*
 * Plays a live channel full screen and fails over between its sources. onCreate builds the whole
 * view tree in code: the video view, a loading overlay, a top control bar and a hidden error
 * panel. Playback starts only while the activity is started. startPlayback posts a request to
 * playback.php, tagged with a new requestSerial. handleStall, retryOrShowError and switchChannel
 * share stallState, sourceIndex and the retry counters, and each ends by calling startPlayback or
 * showError. onStop bumps the serial, clears all queued tasks, sends a final heartbeat and
 * releases the player.
 */
package com.zentavo.virgotv;

import app.ui.AppSession;
import app.BackCallback;
import app.ui.Channel;
import app.ui.CompatWrapper;
import app.ControlsListener;
import app.ui.PlaybackErrorHandler;
import app.ui.PlaybackResponseHandler;
import app.ui.PlaybackState;
import app.ui.PlayerAction;
import app.ui.PlayerTask;
import app.TrackChoiceListener;
import app.ui.ViewFactory;
import app.ui.WindowHelper;

import android.app.PictureInPictureParams;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerView;

import com.google.common.collect.UnmodifiableIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Full-screen live player with source failover and lifecycle-aware resumption. */
public final class PlayerActivity extends AppCompatActivity {
    /**
     * Delay before heartbeatTask runs, posted again on every onStart.
     */
    private static final long HEARTBEAT_MS = 30_000L;
    private static final long CONTROLS_TIMEOUT_MS = 5_000L;
    private static final long PROGRESS_CHECK_MS = 5_000L;

    /**
     * Every delayed task goes through this main-thread handler, so onStop and onDestroy cancel
     * them all with one removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to lastStallTime -1, anchorTime -1 and both counts 0 whenever the source or channel
     * changes; startPlayback leaves it alone, so stall budgets survive a restart.
     */
    public final PlaybackState stallState = new PlaybackState();
    public CompatWrapper prefs;
    public AppSession session;
    public PlayerView playerView;
    public LinearLayout controlsLayout;
    public LinearLayout errorLayout;
    public MediaSession mediaSession;
    public FrameLayout rootLayout;
    public Button favouriteButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView errorText;
    public DefaultTrackSelector trackSelector;
    public ArrayList<Channel> channels;
    public ExoPlayer player;
    public long channelId;
    /**
     * May be null when the intent has no "sequence" extra; switchChannel then does nothing.
     */
    public long[] channelSequence;
    /**
     * True only between onStart and onStop; startPlayback and handleStall return early while it is
     * false.
     */
    public boolean isStarted;
    public boolean firstFrameRendered;
    public boolean isTv;
    public boolean canRetry;
    /**
     * Set just before entering picture-in-picture so that the onPause which follows does not pause
     * the player; cleared when the mode changes or the request throws.
     */
    public boolean pipPending;
    public long watchedMillis = 0;
    /**
     * Elapsed-realtime start of the running watch span; 0 means the clock is stopped.
     */
    public long resumeTime = 0;
    public long lastPlaybackTime = 0;
    public long lastProgressTime = -30_000L;
    /**
     * Incremented by every startPlayback and by onStop; each playback response handler gets the
     * value current when its request was made.
     */
    public int requestSerial = 0;
    /**
     * Sent as source_index; retryOrShowError advances it to at most 20, and switchChannel resets
     * it to 0.
     */
    public int sourceIndex = 0;
    public int errorRetryCount = 0;
    public int sessionRestartCount = 0;
    public int resizeMode = 0;
    /**
     * Empty means no playback is registered, and sendHeartbeat then sends nothing.
     */
    public String playbackToken = "";
    public String channelName = "";
    public final PlayerTask heartbeatTask = new PlayerTask(this, 0);
    public final PlayerTask stallCheckTask = new PlayerTask(this, 1);
    public final PlayerAction startupTimeoutTask = new PlayerAction(this, 9);

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new CompatWrapper(this); session = new AppSession(this); isTv = AppSession.isTelevision(this);
        JSONArray catalog;
        // A missing or unparsable "catalog" preference gives an empty list, so updateHeader finds
        // no name and the title stays "VirgoTV".
        try { catalog = new JSONArray(((SharedPreferences) prefs.target).getString("catalog", "[]")); } catch (Exception ignored) { catalog = new JSONArray(); }
        channels = Channel.fromJsonArray(catalog);
        // The saved id wins over the intent, so a channel reached with switchChannel survives
        // re-creation.
        channelId = savedInstanceState == null ? getIntent().getLongExtra("channel_id", 0L) : savedInstanceState.getLong("channel_id");
        channelSequence = getIntent().getLongArrayExtra("sequence");
        WindowHelper.configure(getWindow());
        rootLayout = new FrameLayout(this); rootLayout.setBackgroundColor(Color.BLACK);

        playerView = new PlayerView(this); playerView.setUseController(true); playerView.setControllerAutoShow(true);
        // The built-in buffering spinner is off; startPlayback and handleStall show progressBar
        // and statusText instead.
        playerView.setControllerShowTimeoutMs((int) CONTROLS_TIMEOUT_MS); playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER);
        playerView.setShowSubtitleButton(true); playerView.setShowNextButton(false); playerView.setShowPreviousButton(false);
        playerView.setShowFastForwardButton(false); playerView.setShowRewindButton(false);
        playerView.setContentDescription("Live television player");
        rootLayout.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Views added later draw above earlier ones in the FrameLayout, so the loading column,
        // controls and error panel all sit over the video.
        LinearLayout loading = ViewFactory.createColumn(this); loading.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(this); loading.addView(progressBar, ViewFactory.createLayoutParams(this, 44, 44));
        statusText = ViewFactory.createTextView(this, "Connecting…", 15, ViewFactory.colorText, false);
        statusText.setGravity(Gravity.CENTER); loading.addView(statusText, ViewFactory.createLayoutParams(this, ViewGroup.LayoutParams.MATCH_PARENT, 42));
        rootLayout.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        controlsLayout = ViewFactory.createColumn(this);
        controlsLayout.setPadding(ViewFactory.dpToPx(this, isTv ? 28 : 14), ViewFactory.dpToPx(this, 12), ViewFactory.dpToPx(this, isTv ? 28 : 14), ViewFactory.dpToPx(this, 12));
        controlsLayout.setBackground(ViewFactory.createRoundedDrawable(0xc90b1020, 0, 0, 0));
        LinearLayout top = ViewFactory.createRow(this);
        top.addView(ViewFactory.createButton(this, "‹", false, new PlayerAction(this, 10)), ViewFactory.createLayoutParams(this, 52, 44));
        ViewFactory.addSpacer(top, 12, 1);
        titleView = ViewFactory.createTextView(this, "VirgoTV", isTv ? 22 : 18, ViewFactory.colorText, true);
        titleView.setSingleLine(true); titleView.setEllipsize(TextUtils.TruncateAt.END); top.addView(titleView, new LinearLayout.LayoutParams(0, ViewFactory.dpToPx(this, 44), 1));
        top.addView(ViewFactory.createTextView(this, "● LIVE", 12, ViewFactory.colorAccent, true), ViewFactory.createLayoutParams(this, 64, 44));
        controlsLayout.addView(top); ViewFactory.addSpacer(controlsLayout, 1, 8);
        HorizontalScrollView scroller = new HorizontalScrollView(this); scroller.setHorizontalScrollBarEnabled(false);
        LinearLayout actions = ViewFactory.createRow(this);
        addButton(actions, "Previous", new PlayerAction(this, 0)); addButton(actions, "Next", new PlayerAction(this, 1));
        favouriteButton = addButton(actions, "☆ Favourite", new PlayerAction(this, 2));
        addButton(actions, "Quality", new PlayerAction(this, 3)); addButton(actions, "Audio", new PlayerAction(this, 4));
        addButton(actions, "Subtitles", new PlayerAction(this, 5));
        addButton(actions, "Fit", new PlayerAction(this, 6));
        // The picture-in-picture button appears only on non-TV devices running API 26 or later
        // that report the feature.
        if (!isTv && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
            addButton(actions, "Picture in picture", new PlayerAction(this, 7));
        scroller.addView(actions); controlsLayout.addView(scroller);
        FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        rootLayout.addView(controlsLayout, controlsParams);

        errorLayout = ViewFactory.createColumn(this); errorLayout.setGravity(Gravity.CENTER);
        errorLayout.setPadding(ViewFactory.dpToPx(this, 28), ViewFactory.dpToPx(this, 24), ViewFactory.dpToPx(this, 28), ViewFactory.dpToPx(this, 24));
        errorLayout.setBackground(ViewFactory.createRoundedDrawable(0xf20b1020, ViewFactory.colorAccent, ViewFactory.dpToPx(this, 1), ViewFactory.dpToPx(this, 20)));
        errorText = ViewFactory.createTextView(this, "", 17, ViewFactory.colorText, false); errorText.setGravity(Gravity.CENTER);
        errorLayout.addView(errorText, ViewFactory.createLayoutParams(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewFactory.addSpacer(errorLayout, 1, 20); LinearLayout retryRow = ViewFactory.createRow(this); retryRow.setGravity(Gravity.CENTER);
        retryRow.addView(ViewFactory.createButton(this, getString(R.string.retry), true, new PlayerAction(this, 8)));
        ViewFactory.addSpacer(retryRow, 10, 1); retryRow.addView(ViewFactory.createButton(this, "Next channel", false, new PlayerAction(this, 11)));
        errorLayout.addView(retryRow);
        // Width is min(560, screenWidthDp − 36) dp: a 400 dp screen gives 364 dp, an 800 dp screen
        // gives 560 dp.
        FrameLayout.LayoutParams errParams = new FrameLayout.LayoutParams(ViewFactory.dpToPx(this, Math.min(560, getResources().getConfiguration().screenWidthDp - 36)), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rootLayout.addView(errorLayout, errParams); errorLayout.setVisibility(View.GONE);

        ViewCompat.setOnApplyWindowInsetsListener(controlsLayout, new ControlsListener(this));
        setContentView(rootLayout);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), rootLayout);
        // System bars stay hidden, and a swipe brings them back only for a moment.
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        playerView.setControllerVisibilityListener(new ControlsListener(this));
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));
        updateHeader();
    }

    @Override public final void onStart() {
        super.onStart(); isStarted = true;
        // isStarted is set first because startPlayback returns while it is false; an existing
        // player is kept and onResume restarts it.
        if (player == null) startPlayback();
        // Each task is removed before it is posted, so repeated onStart calls never queue
        // duplicates.
        handler.removeCallbacks(heartbeatTask); handler.postDelayed(heartbeatTask, HEARTBEAT_MS);
        handler.removeCallbacks(stallCheckTask); handler.postDelayed(stallCheckTask, PROGRESS_CHECK_MS);
    }

    @Override public final void onStop() {
        // The serial is bumped before the clock stops and the token is cleared. The final
        // heartbeat must go out while the token is still set, since sendHeartbeat returns on an
        // empty token.
        isStarted = false; requestSerial++; handler.removeCallbacksAndMessages(null); stopWatchClock(); sendHeartbeat(true);
        playbackToken = ""; releasePlayer(); super.onStop();
    }

    @Override public final void onResume() {
        super.onResume();
        // A player left idle, for example after an error, is prepared again before play. In
        // picture-in-picture mode the player is left as it is.
        if (isStarted && player != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode())) { if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare(); player.play(); }
    }

    /**
     * Keeps playing in picture-in-picture mode, or while that mode is being entered.
     */
    @Override public final void onPause() { super.onPause(); if (player != null && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) && !pipPending) player.pause(); }
    /**
     * While in picture-in-picture mode the custom bar and the player's controller are both hidden,
     * and playback is resumed.
     */
    @Override public final void onPictureInPictureModeChanged(boolean active, Configuration config) { super.onPictureInPictureModeChanged(active, config); pipPending = false; controlsLayout.setVisibility(active ? View.GONE : View.VISIBLE); playerView.setUseController(!active); if (active && player != null) player.play(); }
    @Override public final void onUserLeaveHint() { super.onUserLeaveHint(); if (!isTv) enterPictureInPicture(); }
    /**
     * Read back by onCreate in place of the intent extra.
     */
    @Override public final void onSaveInstanceState(Bundle outState) { outState.putLong("channel_id", channelId); super.onSaveInstanceState(outState); }
    @Override public final void onDestroy() { handler.removeCallbacksAndMessages(null); releasePlayer(); super.onDestroy(); }
    @Override public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Handled on key down only and consumed; key-up events still reach super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP) { switchChannel(1); return true; }
            if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN) { switchChannel(-1); return true; }
        }
        return super.dispatchKeyEvent(event);
    }

    /** Adds the time since the clock was started to the watched total and stops the clock. */
    public final void stopWatchClock() { if (resumeTime > 0L) { watchedMillis = SystemClock.elapsedRealtime() - resumeTime + watchedMillis; resumeTime = 0L; } }

    /**
     * Reports and clears the previous playback before releasing it and resetting the watch
     * counters. Then it shows the loading overlay and posts the request for channelId at the
     * current sourceIndex.
     */
    public final void startPlayback() {
        if (!isStarted || channelId <= 0) return; stopWatchClock(); sendHeartbeat(true); playbackToken = ""; releasePlayer(); firstFrameRendered = false; watchedMillis = 0; resumeTime = 0; lastPlaybackTime = SystemClock.elapsedRealtime(); updateHeader();
        errorLayout.setVisibility(View.GONE); controlsLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE); statusText.setVisibility(View.VISIBLE); statusText.setText("Connecting to " + channelName + "…");
        // The serial is captured here so that this attempt's response handler carries its own
        // number.
        int serial = ++requestSerial; JSONObject body = new JSONObject();
        // JSONException from put is swallowed, so a failed put leaves that field out of the body.
        try { body.put("app_code", "VIRGO_TV").put("provider_code", ((SharedPreferences) session.prefs.target).getString("provider", "VIRGO")).put("platform", AppSession.isTelevision(this) ? "android_tv" : "android_mobile"); } catch (Exception ignored) {}
        try { body.put("channel_id", channelId).put("source_index", sourceIndex); } catch (Exception ignored) {}
        session.post("playback.php", body, new PlaybackResponseHandler(this, serial, 0));
    }

    /** Escalates a stall: reconnect in place three times, then restart the session twice, then give up on the source. */
    public final void handleStall() {
        // Stall budgets are counted only while a player exists and the activity is started.
        if (!isStarted || player == null) return;
        lastProgressTime = SystemClock.elapsedRealtime(); lastPlaybackTime = lastProgressTime;
        // A stall more than 90 seconds after the previous one starts a fresh escalation, so the
        // reconnect and restart budgets reset. lastStallTime holds the elapsed-realtime of the last
        // stall, and -1 means no stall has been seen yet.
        if (stallState.lastStallTime < 0 || lastProgressTime - stallState.lastStallTime > 90_000L) { stallState.retryCount = 0; stallState.restartCount = 0; } stallState.lastStallTime = lastProgressTime; stallState.anchorTime = -1;
        // Post-increments give this order inside one 90-second window: stalls 1–3 reconnect in
        // place, stalls 4–5 call startPlayback, and stall 6 goes to retryOrShowError.
        if (stallState.retryCount++ < 3) {
            errorLayout.setVisibility(View.GONE); progressBar.setVisibility(View.VISIBLE); statusText.setVisibility(View.VISIBLE);
            // seekToDefaultPosition returns a live window to its default position, near the live
            // edge, instead of resuming at the stalled point.
            statusText.setText(getString(R.string.reconnecting_live)); player.prepare(); player.seekToDefaultPosition(); player.play();
        }
        else if (stallState.restartCount++ < 2) startPlayback();
        else retryOrShowError("The live source is not updating reliably. Try Data saver, another source, or Retry.", "LIVE_SOURCE_UNSTABLE");
    }

    /** Moves on to the next source while allowed, otherwise shows the error. */
    public final void retryOrShowError(String message, String code) {
        // Failover needs canRetry and stops once sourceIndex reaches 20. All stall and error
        // budgets reset, so each new source starts fresh.
        if (canRetry && sourceIndex < 20) {
            sourceIndex++; stallState.anchorTime = -1; stallState.lastStallTime = -1; stallState.retryCount = 0; stallState.restartCount = 0;
            errorRetryCount = 0; sessionRestartCount = 0; startPlayback(); return;
        }
        showError(message, code);
    }

    public final void switchChannel(int step) {
        if (channelSequence == null || channelSequence.length == 0) return;
        int index = 0;
        // If channelId is not in the sequence, index stays 0, so step 1 goes to
        // channelSequence[1].
        for (int i = 0; i < channelSequence.length; i++) if (channelSequence[i] == channelId) { index = i; break; }
        // Adding the length keeps the sum non-negative for step −1: with length 5 and index 0 this
        // gives (0 − 1 + 5) % 5 = 4, the last entry.
        channelId = channelSequence[(index + step + channelSequence.length) % channelSequence.length];
        stallState.anchorTime = -1; stallState.lastStallTime = -1; stallState.retryCount = 0; stallState.restartCount = 0;
        // channelName is cleared so that updateHeader finds the new name, or falls back to
        // "VirgoTV" if the id is not in the catalog.
        sourceIndex = 0; errorRetryCount = 0; sessionRestartCount = 0; channelName = ""; startPlayback();
    }

    public final void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isTv && player != null && player.isPlaying()) {
            // pipPending is set before the call because onPause can run during it; the window is
            // requested at 16:9.
            try { pipPending = true; enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(16, 9)).build()); } catch (Exception ignored) { pipPending = false; }
        }
    }

    /**
     * Every step checks for null, so a second call only removes the startup timeout and clears the
     * keep-screen-on flag. The media session is released before the player, and the view is
     * detached before the player is released.
     */
    public final void releasePlayer() {
        handler.removeCallbacks(startupTimeoutTask); stopWatchClock();
        if (mediaSession != null) { try { mediaSession.release(); } catch (Exception ignored) { } mediaSession = null; }
        if (player != null) { playerView.setPlayer(null); player.release(); player = null; }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public final void sendHeartbeat(boolean ended) {
        // Counts the stored total plus the running span without stopping the clock, rounded down:
        // 61 500 ms stored plus 2 000 ms running sends 63.
        if (playbackToken.isEmpty()) return; long running = resumeTime > 0 ? SystemClock.elapsedRealtime() - resumeTime : 0L; long seconds = (watchedMillis + running) / 1000L;
        JSONObject body = new JSONObject(); try { body.put("playback_token", playbackToken).put("seconds_watched", seconds).put("ended", ended); } catch (Exception ignored) {}
        // The handler gets the ended flag and the current serial.
        session.post("heartbeat.php", body, new PlaybackErrorHandler(this, ended, requestSerial));
    }
    public final void showError(String message, String code) {
        handler.removeCallbacks(startupTimeoutTask); progressBar.setVisibility(View.GONE); statusText.setVisibility(View.GONE);
        // The player is paused rather than released, so Retry and onResume can still use it.
        if (player != null) player.pause(); errorText.setText(message + "\n\nReference: " + code);
        errorLayout.setVisibility(View.VISIBLE); controlsLayout.setVisibility(View.VISIBLE);
        // The last child of errorLayout is the Retry/Next row added in onCreate, so D-pad focus
        // lands on its buttons.
        playerView.hideController(); errorLayout.getChildAt(errorLayout.getChildCount() - 1).requestFocus();
    }
    public final void updateHeader() {
        // channelName changes only on a match, so an unknown id keeps whatever value the field
        // already holds.
        for (Channel item : channels) if (item.id == channelId) { channelName = item.name; break; }
        titleView.setText(channelName.isEmpty() ? "VirgoTV" : channelName);
        // Favourites are stored as a string set of channel ids, so the id is converted with
        // Long.toString before the lookup.
        favouriteButton.setText(new HashSet<>(((SharedPreferences) prefs.target).getStringSet("favourites", new HashSet<>())).contains(Long.toString(channelId)) ? "★ Favourite" : "☆ Favourite");
    }
    public final void applyQualityLimit() {
        if (trackSelector == null) return; int preference = ((SharedPreferences) prefs.target).getInt("quality", 0);
        // Preference 1 caps video at 854×480, 2 at 1280×720 and 3 at 1920×1080; 0 or any other
        // value removes the cap.
        int width = preference == 1 ? 854 : preference == 2 ? 1280 : preference == 3 ? 1920 : Integer.MAX_VALUE; int height = preference == 1 ? 480 : preference == 2 ? 720 : preference == 3 ? 1080 : Integer.MAX_VALUE;
        trackSelector.setParameters(trackSelector.getParameters().buildUpon().setMaxVideoSize(width, height).build());
    }
    public final void showTrackSelector(int type) {
        if (player == null) return; ArrayList<String> labels = new ArrayList<>(); ArrayList<Tracks.Group> groups = new ArrayList<>(); ArrayList<Integer> indexes = new ArrayList<>();
        // Three parallel lists share one position. Slot 0 is the "Off" or "Auto" entry, with a
        // null group and C.INDEX_UNSET.
        labels.add(type == C.TRACK_TYPE_TEXT ? "Off" : "Auto"); groups.add(null); indexes.add(C.INDEX_UNSET);
        UnmodifiableIterator<Tracks.Group> iterator = player.getCurrentTracks().getGroups().iterator(); while (iterator.hasNext()) {
            Tracks.Group info = iterator.next(); if (info.getType() != type) continue;
            // Only supported tracks are listed. The label is the format label, else the language's
            // display name, else "Track n" with n the current list size, so the first such track
            // is "Track 1". A channel count is added as, for example, " • 6 ch".
            for (int i = 0; i < info.length; i++) if (info.isTrackSupported(i)) { Format format = info.getTrackFormat(i); String language = format.language == null ? "" : format.language; String label = format.label != null ? format.label : !language.isEmpty() ? new Locale(language).getDisplayLanguage() : "Track " + labels.size(); if (format.channelCount > 0) label += " • " + format.channelCount + " ch"; labels.add(label); groups.add(info); indexes.add(i); }
        }
        // Size 1 means only the placeholder exists, so no dialog is shown.
        if (labels.size() == 1) { Toast.makeText(this, type == C.TRACK_TYPE_TEXT ? "No subtitles are supplied by this channel." : "No additional audio tracks are supplied.", Toast.LENGTH_LONG).show(); return; }
        // A dialog position maps straight onto groups and indexes, which the listener receives
        // together with the track type.
        new AlertDialog.Builder(this).setTitle(type == C.TRACK_TYPE_TEXT ? "Subtitles" : "Audio language").setItems(labels.toArray(new String[0]), new TrackChoiceListener(this, type, groups, indexes)).show();
    }
    /**
     * Each button is content-wide, 44 dp tall and has an 8 dp right margin. It is returned so that
     * favouriteButton can keep a reference.
     */
    public final Button addButton(LinearLayout row, String label, Runnable action) { Button button = ViewFactory.createButton(this, label, false, action); LinearLayout.LayoutParams params = ViewFactory.createLayoutParams(this, ViewGroup.LayoutParams.WRAP_CONTENT, 44); params.rightMargin = ViewFactory.dpToPx(this, 8); row.addView(button, params); return button; }
}
