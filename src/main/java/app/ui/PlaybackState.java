package app.ui;

/**
 * Stall tracking for one playback; times use -1 to mean unset.
 */
public final class PlaybackState {
    public long anchorTime;
    public long lastStallTime;
    public int retryCount;
    public int restartCount;
}
