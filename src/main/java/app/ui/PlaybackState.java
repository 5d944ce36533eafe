package app.ui;

/**
 * Stall tracking for one playback; anchors use -1 to mean unset.
 */
public final class PlaybackState {
    public long anchorTime;
    public long anchorPosition;
    public int retryCount;
    public int bufferCount;
}
