/*
 * Holds a change listener, a thread-safe listener list and an owner, and records whether the owner
 * is the player activity (enabled) or the playback service (disabled).
 */
package app.ui;

import com.zentavo.virgotv.PlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

import events.ChangeListener;
import service.PlaybackService;

public final class ListenerHolder {
    public ChangeListener listener;
    public final CopyOnWriteArrayList listeners;
    public Object owner;
    public boolean enabled;
    // 0 when owned by the player activity, 1 when owned by the playback service
    public int kind;

    public ListenerHolder(PlayerActivity owner) {
        this(true);
        this.kind = 0;
        this.owner = owner;
    }

    public ListenerHolder(PlaybackService owner) {
        this(false);
        this.kind = 1;
        this.owner = owner;
    }

    /**
     * Both owner constructors delegate here, so the listener list is always created.
     */
    public ListenerHolder(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }
}
