/*
 * Drives PlayerActivity against the local backend. Each test signs in after
 * DecoderStandIn.install, then opens one channel with the fixed SEQUENCE of ids. The tests check
 * playback, heartbeats, restarting an expired session, stepping with wrap-around, the control
 * actions, the track and quality dialogs, failover and the error panel. The PlayerAction numbers
 * used here are 0 previous, 1 next, 2 favourite, 3 quality, 4 audio, 5 subtitles and 6 fit.
 */
package com.zentavo.virgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.ui.CompatWrapper;
import app.ui.PlayerAction;
import device.DecoderStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {
    /**
     * Channel ids the player steps through with next and previous; from 6, next wraps to 1.
     */
    static final long[] SEQUENCE = {1, 2, 3, 4, 5, 6};
    ActivityController<PlayerActivity> controller;

    @Before
    public void signInWithDecoder() {
        DecoderStandIn.install();
        signIn();
    }

    /** Ends the player (its media session is registered process-wide). */
    @After
    public void closePlayer() {
        // Stepping the controller to destroy releases the player; in tests that never call play,
        // controller stays null.
        if (controller != null) controller.pause().stop().destroy();
    }

    PlayerActivity play(long channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_id", channelId).putExtra("sequence", SEQUENCE);
        return (controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup()).get();
    }

    static void waitPlaying(PlayerActivity player) {
        // player.player stays null until the activity has built its player.
        waitUntil("playing", () -> player.player != null && player.player.isPlaying());
    }

    /** Like waitUntil, in larger steps of the clock: ExoPlayer's load retries wait on it. */
    static void waitThroughRetries(String what, BooleanSupplier condition) {
        // Each check first moves the main clock 100 ms, on top of waitUntil's own 20 ms step.
        waitUntil(what, () -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return condition.getAsBoolean(); });
    }

    @Test
    public void aChannelPlaysSendsHeartbeatsAndGoesToRecent() {
        PlayerActivity player = play(2);
        waitPlaying(player);
        // Moving the clock past 30 seconds lets the periodic heartbeat fire; the wait then looks
        // for a heartbeat whose second field is above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitUntil("a heartbeat", () -> server.heartbeats().stream().anyMatch(h -> Long.parseLong(h[1]) > 0));
        // The channel just played is first in the recent list.
        assertEquals(2L, new CompatWrapper(player).getRecentIds().get(0));
    }

    @Test
    public void anExpiredPlaybackSessionRestartsPlayback() throws Exception {
        PlayerActivity player = play(2);
        waitPlaying(player);
        String first = player.playbackToken;
        // The session ends at the server (as after an ended heartbeat), so the next heartbeat is refused.
        HttpURLConnection ending = (HttpURLConnection) new URL(server.baseUrl() + "heartbeat.php").openConnection();
        // This raw request reaches the server directly, bypassing the app and its token handling.
        ending.setDoOutput(true);
        ending.getOutputStream().write(("{\"playback_token\":\"" + first + "\",\"seconds_watched\":0,\"ended\":true}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, ending.getResponseCode());
        // The next heartbeat, 31 s later, is refused, so the activity must start exactly one new
        // session with a fresh token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The token may be empty while the new session is requested, so both conditions are
        // needed.
        waitUntil("a new playback session", () -> !player.playbackToken.isEmpty() && !player.playbackToken.equals(first));
        assertEquals(1, player.sessionRestartCount);
        waitPlaying(player);
    }

    @Test
    public void nextAndPreviousFollowTheSequenceAndWrap() {
        PlayerActivity player = play(6);
        waitPlaying(player);
        new PlayerAction(player, 1).run();
        assertEquals(1, player.channelId);
        waitPlaying(player);
        // Channel-down acts as previous: from 1 it wraps back to the last id, 6.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN));
        assertEquals(6, player.channelId);
        new PlayerAction(player, 0).run();
        assertEquals(5, player.channelId);
    }

    @Test
    public void favouriteFitAndBackControls() {
        PlayerActivity player = play(2);
        // Favourite and fit are checked without waiting for playback to start.
        new PlayerAction(player, 2).run();
        assertEquals("\u2605 Favourite", player.favouriteButton.getText().toString());
        // Favourites are stored as a string set of ids.
        assertTrue(prefs().getStringSet("favourites", new HashSet<>()).contains("2"));
        new PlayerAction(player, 6).run();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        player.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void audioAndSubtitleChoices() {
        PlayerActivity player = play(2);
        waitPlaying(player);
        new PlayerAction(player, 4).run();
        // Choosing Auto leaves no overrides at all.
        pick("Auto");
        assertTrue(player.player.getTrackSelectionParameters().overrides.isEmpty());
        new PlayerAction(player, 4).run();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 is Auto and the other row is this stream's single audio group.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        // Choosing row 1 sets an override whose key is an audio track group.
        assertEquals(C.TRACK_TYPE_AUDIO, player.player.getTrackSelectionParameters().overrides.keySet().iterator().next().type);
        new PlayerAction(player, 5).run();
        // With no text tracks to choose from, the subtitle action shows a toast instead of a
        // dialog.
        assertEquals("No subtitles are supplied by this channel.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForbiddenSourceFailsOverToTheBackup() {
        PlayerActivity player = play(3);
        waitThroughRetries("playing", () -> player.player != null && player.player.isPlaying());
        // sourceIndex 1 means the second source is playing, and at least two playback requests
        // reached the server.
        assertEquals(1, player.sourceIndex);
        assertTrue(server.requests().stream().filter(r -> r.equals("POST /playback.php")).count() >= 2);
    }

    @Test
    public void aForbiddenChannelShowsTheErrorPanel() {
        PlayerActivity player = play(5);
        waitThroughRetries("the error panel", () -> player.errorLayout.getVisibility() == View.VISIBLE);
        // The error text includes a reference label for the failure.
        assertTrue(player.errorText.getText().toString().contains("Reference: "));
    }

    @Test
    public void theQualityChoiceCapsTheVideoSize() {
        // Quality 1 caps the height at 480; picking row 2 then sets a 1280 by 720 cap and stores 2
        // in prefs.
        prefs().edit().putInt("quality", 1).commit(); // as chosen in Settings
        PlayerActivity player = play(2);
        waitPlaying(player);
        assertEquals(480, player.trackSelector.getParameters().maxVideoHeight);
        new PlayerAction(player, 3).run();
        // Unlike pick, this clicks by position through the shadow ListView instead of by item
        // text.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        assertEquals(1280, player.trackSelector.getParameters().maxVideoWidth);
        assertEquals(720, player.trackSelector.getParameters().maxVideoHeight);
        assertEquals(2, prefs().getInt("quality", 0));
    }
}
