// Stand-in for library internals (media3 session's player wrapper); no logic.
package control;

public class SessionSurface {
    public void apply(Object state) {
    }
}
