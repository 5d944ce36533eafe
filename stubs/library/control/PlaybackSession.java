// Stand-in for library internals (media3 session's implementation); no logic.
package control;

public class PlaybackSession {
    public Object queue, snapshot;
    public SessionSurface surfaceHolder;
    public SessionDispatcher dispatcher;
    public SessionMonitor monitor;

    public boolean isClosed() {
        return false;
    }

    public void prepare() {
    }

    public boolean isBound(Object binding) {
        return false;
    }

    public void dispatchKey(Object event, boolean a, boolean b) {
    }
}
