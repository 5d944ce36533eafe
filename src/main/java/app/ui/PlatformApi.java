/*
 * Static wrappers that each pass one call straight to the Android platform, with no checks, for
 * picture-in-picture, configuration color mode, foreground-service pending intents, audio focus
 * and receiver registration.
 */
package app.ui;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFocusRequest;

import com.zentavo.virgotv.PlayerActivity;

import receiver.ControlReceiver;

public abstract class PlatformApi {
    public static void enterPictureInPicture(PlayerActivity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Writes into the given Configuration object itself rather than a copy.
        configuration.colorMode = colorMode;
    }

    public static PendingIntent createForegroundPendingIntent(Context context, Intent intent, int flags) {
        // Request code 0 is always used, so intents that are equal under filter matching share one
        // PendingIntent, and the flags decide whether it is updated.
        return PendingIntent.getForegroundService(context, 0, intent, flags);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static Intent registerNotExportedReceiver(Context context, ControlReceiver receiver, IntentFilter filter) {
        // Returns the sticky intent that matches the filter, or null; the flag keeps broadcasts
        // from other apps from reaching this receiver.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void noOp() {
    }
}
