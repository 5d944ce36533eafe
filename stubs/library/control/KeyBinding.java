// Stand-in for library internals (media3 session's controller info); no logic.
package control;

public class KeyBinding {
    public Object target;
}
