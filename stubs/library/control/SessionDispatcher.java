// Stand-in for library internals (media3 session's controller dispatcher); no logic.
package control;

public class SessionDispatcher {
    public void release() {
    }

    public void enqueue(int kind, Runnable task, Object target, boolean flag) {
    }
}
