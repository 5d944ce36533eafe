// Stand-in for library internals (media3 session's connection monitor); no logic.
package control;

public class SessionMonitor {
    public void stop() {
    }
}
