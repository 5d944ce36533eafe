// Stand-in for library internals (media3 session's media button handler); no logic.
package control;

public class KeyHandler {
    public PlaybackSession session;
    public Object pending;
}
