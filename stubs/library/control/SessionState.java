// Stand-in for library internals (media3 session's result); no logic.
package control;

public class SessionState {
}
