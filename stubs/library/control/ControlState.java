// Stand-in for library internals (media3 session's controls); no logic.
package control;

public class ControlState {
}
