package app.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import c1.k1_2;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.PlayerActivity;

import h3.k2_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import t3.x1_2;

import v0.a1_2;
import v0.c1_2;
import v0.p0_2;

public final class PlaybackResponseHandler implements JsonCallback, y0.n_2, y0.i {
    public final int mode;
    public final Object target;
    public final int requestId;

    public PlaybackResponseHandler(Object object, int requestId, int mode) {
        this.mode = mode;
        this.target = object;
        this.requestId = requestId;
    }

    @Override
    public void accept(Object object) {
        h3.v_2 browser = (h3.v_2) this.target;
        int sequence = this.requestId;
        Future future = (y3.z_2) object;
        h3.o_2 result;
        try {
            result = (h3.o_2) future.get();
            r3.a_2.s(result, "LibraryResult must not be null");
        } catch (CancellationException e) {
            y0.a_2.m("MediaSessionStub", "Library operation cancelled", e);
            String ignored = h3.o_2.d;
            k2_2 sessionError = new k2_2(1, Bundle.EMPTY, "no error message provided");
            result = new h3.o_2(sessionError.a, SystemClock.elapsedRealtime(), sessionError);
        } catch (ExecutionException | InterruptedException e) {
            y0.a_2.m("MediaSessionStub", "Library operation failed", e);
            String ignored = h3.o_2.d;
            k2_2 sessionError = new k2_2(-1, Bundle.EMPTY, "no error message provided");
            result = new h3.o_2(sessionError.a, SystemClock.elapsedRealtime(), sessionError);
        }
        try {
            h3.u_2 callback = browser.e;
            callback.a(sequence, result);
        } catch (RemoteException e) {
            y0.a_2.m("MediaSessionStub", "Failed to send result to browser " + browser, e);
        }
    }

    @Override
    public void b(Object object) {
        // Mode 1 forwards the target's value with requestId; any other mode treats requestId as a
        // reason paired with the media item.
        switch (this.mode) {
            case 1: {
                k1_2 info = (k1_2)this.target;
                ((a1_2)object).x(info.a, this.requestId);
                return;
            }
            default: {
                v0.m0_2 mediaItem = (v0.m0_2)this.target;
                int reason = this.requestId;
                ((a1_2)object).H(reason, mediaItem);
                return;
            }
        }
    }

    @Override
    public void onResult(JSONObject response, ChannelCallback error) {
        PlayerActivity playerActivity = (PlayerActivity)this.target;
        PlayerAction errorTask = playerActivity.errorTask;
        Handler handler = playerActivity.handler;
        // Drops the response if the screen is no longer resumed or a newer request has started, so
        // stale replies never replace the current player.
        if (!playerActivity.isResumed) return;
        if (this.requestId != playerActivity.requestSerial) return;
        if (error != null) {
            playerActivity.showError((String)error.message, (String)error.errorCode);
            return;
        }
        if (response == null) {
            playerActivity.showError("The service returned no playback information.", "NO_PLAYBACK");
            return;
        }
        String url = response.optString("url");
        // Only https addresses are played; any other scheme, or a missing url, becomes an
        // HTTPS_REQUIRED error.
        if (!url.startsWith("https://")) {
            playerActivity.showError("This stream requires a secure delivery address. Please contact support.", "HTTPS_REQUIRED");
            return;
        }
        playerActivity.playbackToken = response.optString("playback_token");
        playerActivity.sourceIndex = response.optInt("source_index");
        playerActivity.canRetry = response.optBoolean("has_backup");

        // Track selection prefers the device language.
        r1.p_2 trackSelector = new r1.p_2(playerActivity);
        playerActivity.trackSelector = trackSelector;
        r1.k_2 parameters = trackSelector.e;
        r1.j_2 parametersBuilder = new r1.j_2(parameters);
        String language = Locale.getDefault().getLanguage();
        if (language == null) {
            parametersBuilder.n(new String[0]);
        } else {
            parametersBuilder.n(new String[]{language});
        }
        trackSelector.m(new r1.k_2(parametersBuilder));
        // The old player is released only after the response checks pass, so a rejected response
        // leaves the current playback running.
        playerActivity.releasePlayer();

        a1.t_2 httpFactory = new a1.t_2(0, false);
        httpFactory.k = "StreamApp/2.0.2";
        // Connect timeout 12000 ms and read timeout 20000 ms for stream requests.
        httpFactory.h = 12000;
        httpFactory.i = 20000;
        i3.v_2 dataSourceFactory = new i3.v_2(playerActivity, httpFactory);
        x1.k_2 extractorsFactory = new x1.k_2();
        o1.p_2 mediaSourceFactory = new o1.p_2(dataSourceFactory, extractorsFactory);
        b.o_2 renderersFactory = new b.o_2();
        renderersFactory.i = playerActivity;
        renderersFactory.j = new k1.b_2(playerActivity, false);
        renderersFactory.h = true;
        c1.o_2 playerBuilder = new c1.o_2(playerActivity, renderersFactory);
        // Each builder setter is guarded by the built flag, which is set once just before the
        // player is created; no setter may follow it.
        r3.a_2.x(!playerBuilder.z);
        playerBuilder.d = new c1.m_2(2, mediaSourceFactory);
        r1.p_2 selector = playerActivity.trackSelector;
        r3.a_2.x(!playerBuilder.z);
        playerBuilder.e = new c1.m_2(1, selector);
        HashMap map = new HashMap<>();
        map.put(d1.l_2.c.a, 144179200);
        // Validates the buffer durations before building the load control.
        c1.h_2.a(2000, 0, "bufferForPlaybackMs", "0");
        c1.h_2.a(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        c1.h_2.a(20000, 2000, "minBufferMs", "bufferForPlaybackMs");
        c1.h_2.a(20000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        c1.h_2.a(60000, 20000, "maxBufferMs", "minBufferMs");
        s1.e_2 allocator = new s1.e_2();
        // Passes min and max buffer twice each, 20000 and 60000 ms, plus the two start thresholds,
        // matching the values checked above.
        c1.h_2 loadControl = new c1.h_2(allocator, 20000, 20000, 60000, 60000, 2000, 2000, 5000, 5000, false, map);
        r3.a_2.x(!playerBuilder.z);
        playerBuilder.f = new c1.m_2(0, loadControl);
        r3.a_2.x(!playerBuilder.z);
        playerBuilder.z = true;
        (playerActivity.player = new c1.f0_2(playerBuilder)).w0(new v0.d_2(3, 0, 1, 1, 0, false, true), true);
        c1.f0_2 player = playerActivity.player;
        player.y1();
        if (!player.j0) {
            player.y.d(true);
        }
        playerActivity.playerView.setPlayer(playerActivity.player);

        PendingIntent sessionActivity = PendingIntent.getActivity(playerActivity, 0, new Intent(playerActivity, MainActivity.class), 201326592);
        h3.r_2 sessionBuilder = new h3.r_2(playerActivity, playerActivity.player);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 31) {
            r3.a_2.h(sessionActivity.isActivity());
        }
        sessionBuilder.e = sessionActivity;
        r3.a_2.x(!sessionBuilder.n);
        sessionBuilder.n = true;
        Object sessionLock = h3.x_2.c;
        int bitmapSize = (Integer) h3.g0_2.D.get();
        Context context = sessionBuilder.a;
        // Below API 27 the artwork size is at least 320 dp in pixels.
        if (sdkInt < 27) {
            bitmapSize = Math.max(bitmapSize,
                    (int) TypedValue.applyDimension(1, 320.0F, context.getResources().getDisplayMetrics()));
        }
        if (sessionBuilder.h == null) {
            a1.l_2 cacheLoader = new a1.l_2(context);
            // Sized to hold two bitmaps: for 512 this is 1023.
            cacheLoader.i = bitmapSize * 2 - 1;
            sessionBuilder.h = new a1.m_2(cacheLoader);
        }
        y0.c_2 bitmapLoader = sessionBuilder.h;
        a1.l_2 sizedLoader = (a1.l_2) (sessionBuilder.h = new a1.l_2(bitmapLoader, bitmapSize, 4));
        if (sdkInt == 29) {
            // Caches display-derived bitmap limits for this platform version.
            AtomicReference sizeCache = h3.r_2.o;
            x3.a_2 sizes = (x3.a_2) sizeCache.get();
            if (sizes == null) {
                Display defaultDisplay = context.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                defaultDisplay.getSize(size);
                Point realSize = new Point();
                defaultDisplay.getRealSize(realSize);
                int realHeight = realSize.y;
                int realWidth = realSize.x;
                // Swaps axes while keeping the system-bar insets: real 1080x2400 with usable
                // 1080x2280 gives 960x2400 for the other orientation.
                int rotatedWidth = realHeight - (realWidth - size.x);
                int rotatedHeight = realWidth - (realHeight - size.y);
                Point rotatedSize = new Point(rotatedWidth, rotatedHeight);
                // Limits are one sixth of the larger side in each orientation and are computed
                // once per process through the shared reference.
                int[] limits = {Math.max(size.x / 6, size.y / 6), Math.max(rotatedSize.x / 6, rotatedSize.y / 6)};
                sizes = new x3.a_2(limits, 2);
                sizeCache.set(sizes);
            }
            sessionBuilder.h = new i3.v_2(sizedLoader, 17, sizes);
        }
        y0.c_2 wrappedLoader = sessionBuilder.h;
        sessionBuilder.h = new i3.v_2(16, wrappedLoader);
        PendingIntent pendingActivity = sessionBuilder.e;
        y0.c_2 finalLoader = sessionBuilder.h;
        boolean firstFlag = sessionBuilder.i;
        boolean secondFlag = sessionBuilder.m;
        Context sessionContext = sessionBuilder.a;
        String sessionId = sessionBuilder.c;
        c1_2 sessionPlayer = sessionBuilder.b;
        x1_2 firstList = sessionBuilder.j;
        x1_2 secondList = sessionBuilder.k;
        x1_2 thirdList = sessionBuilder.l;
        androidx.lifecycle.c0_2 sessionCallback = sessionBuilder.d;
        Bundle firstExtras = sessionBuilder.f;
        Bundle secondExtras = sessionBuilder.g;
        playerActivity.playerHolder = new h3.x_2(sessionContext, sessionId, sessionPlayer, pendingActivity, firstList, secondList, thirdList, sessionCallback, firstExtras, secondExtras, finalLoader, firstFlag, secondFlag);

        c1.f0_2 currentPlayer = playerActivity.player;
        boolean valid = false;
        PlayerEventListener listener = new PlayerEventListener(0, playerActivity);
        currentPlayer.m.a(listener);
        v0.a0_2 clippingBuilder = new v0.a0_2();
        v0.d0_2 drmBuilder = new v0.d0_2();
        List streamKeys = Collections.EMPTY_LIST;
        x1_2 subtitles = x1_2.l;
        v0.i0_2 requestMetadata = v0.i0_2.d;
        Uri uri = Uri.parse(url);
        String mediaId = Long.toString(playerActivity.channelId);
        g1.u_2 liveBuilder = new g1.u_2();
        liveBuilder.a = 12000L;
        liveBuilder.d = 1.0F;
        liveBuilder.e = 1.02F;
        g1.u_2 liveConfig = new v0.f0_2(liveBuilder).a();
        v0.o0_2 metadataBuilder = new v0.o0_2();
        metadataBuilder.a = playerActivity.channelName;
        metadataBuilder.b = "StreamApp";
        metadataBuilder.s = Boolean.TRUE;
        p0_2 metadata = new p0_2(metadataBuilder);
        String format = response.optString("format");
        // Unknown formats leave the MIME type null so the media source infers it from the stream.
        String mimeType = format.equals("hls") ? "application/x-mpegURL"
                : format.equals("dash") ? "application/dash+xml"
                : format.equals("mp4") ? "video/mp4" : format.equals("ts") ? "video/mp2t" : null;
        d2.e_2 mediaPlayer = playerActivity.player;
        r3.a_2.x(drmBuilder.b == null || drmBuilder.a != null ? true : valid);
        v0.h0_2 localConfig = uri != null
                ? new v0.h0_2(uri, mimeType, drmBuilder.a != null ? new v0.e0_2(drmBuilder) : null, null, streamKeys, null, subtitles,
                -9223372036854775807L) : null;
        mediaPlayer.s(new v0.m0_2(mediaId, new v0.c0_2(clippingBuilder), localConfig, new v0.f0_2(liveConfig), metadata, requestMetadata));
        playerActivity.player.c();
        playerActivity.player.Q();
        playerActivity.playerView.requestFocus();
        // Re-arms the 30 second startup timeout so only one is pending for the latest request.
        handler.removeCallbacks(errorTask);
        handler.postDelayed(errorTask, 30000L);
    }
}
