/*
 * Serves several callback roles, chosen by which interface method is called and, for
 * single-listener events, by kind. As a JsonCallback it ignores replies. As a Guava Function it
 * builds analytics collectors. As a ListenerSet iteration-finished event it hands the collected
 * event flags to a PlayerListener. As a ListenerSet event it delivers a per-kind event to each
 * listener it is given.
 */
package app.ui;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet.Event;
import androidx.media3.common.util.ListenerSet.IterationFinishedEvent;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import collector.EventListener;

import com.google.common.base.Function;

import media.PlayerEvents;
import media.PlayerListener;

import org.json.JSONObject;

import player.PlayerComponent;
import player.PlayerError;
import player.PlayerTimeoutException;

public final class MultiCallback implements JsonCallback, Function, Event, IterationFinishedEvent {
    /**
     * Chooses the branch in invoke(Object): kinds 2 and 4 reach a PlayerListener, and every other
     * value casts the listener to EventListener.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * The component is not stored; the instance just gets kind 3, which invoke(Object) handles in
     * its default branch.
     */
    public MultiCallback(PlayerComponent component) {
        this.kind = 3;
    }

    @Override
    public void onResult(JSONObject result, ApiError error) {
        // The result and error are both ignored, so this handler has no effect on the response.
    }

    /**
     * ListenerSet calls this per listener after an iteration of queued events, with flags naming
     * those events; they are wrapped in PlayerEvents for onEvents.
     */
    @Override
    public void invoke(Object listener, FlagSet eventFlags) {
        ((PlayerListener) listener).onEvents(new PlayerEvents(eventFlags));
    }

    @Override
    public Object apply(Object clock) {
        // Used as a factory: each call builds a fresh DefaultAnalyticsCollector bound to the given clock,
        // which must be a Clock.
        return new DefaultAnalyticsCollector((Clock) clock);
    }

    // Each kind delivers a different event to the listener passed in.
    @Override
    public void invoke(Object listener) {
        // Kind 2 sends a PlayerError built from 2, a PlayerTimeoutException and 1003; kind 4 calls
        // onChanged.
        switch (this.kind) {
            case 2:
                ((PlayerListener) listener).onPlayerError(new PlayerError(2, new PlayerTimeoutException("Player release timed out."), 1003));
                return;
            case 4:
                ((PlayerListener) listener).onChanged();
                return;
            // Kinds 5 to 28 and the default only cast the listener to EventListener and call
            // getClass. A listener of another type throws ClassCastException and a null one throws
            // NullPointerException; otherwise nothing reaches the listener.
            case 5:
                ((EventListener) listener).getClass();
                return;
            case 6:
                ((EventListener) listener).getClass();
                return;
            case 7:
                ((EventListener) listener).getClass();
                return;
            case 8:
                ((EventListener) listener).getClass();
                return;
            case 9:
                ((EventListener) listener).getClass();
                return;
            case 10:
                ((EventListener) listener).getClass();
                return;
            case 11:
                ((EventListener) listener).getClass();
                return;
            case 12:
                ((EventListener) listener).getClass();
                return;
            case 13:
                ((EventListener) listener).getClass();
                return;
            case 14:
                ((EventListener) listener).getClass();
                return;
            case 15:
                ((EventListener) listener).getClass();
                return;
            case 16:
                ((EventListener) listener).getClass();
                return;
            case 17:
                ((EventListener) listener).getClass();
                return;
            case 18:
                ((EventListener) listener).getClass();
                return;
            case 19:
                ((EventListener) listener).getClass();
                return;
            case 20:
                ((EventListener) listener).getClass();
                return;
            case 21:
                ((EventListener) listener).getClass();
                return;
            case 22:
                ((EventListener) listener).getClass();
                return;
            case 23:
                ((EventListener) listener).getClass();
                return;
            case 24:
                ((EventListener) listener).getClass();
                return;
            case 25:
                ((EventListener) listener).getClass();
                return;
            case 26:
                ((EventListener) listener).getClass();
                return;
            case 27:
                ((EventListener) listener).getClass();
                return;
            case 28:
                ((EventListener) listener).getClass();
                return;
            // Reached by kinds 0, 1 and 3, and by any value below 0 or above 28.
            default:
                ((EventListener) listener).getClass();
                return;
        }
    }
}
