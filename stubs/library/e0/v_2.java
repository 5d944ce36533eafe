// Stand-in for library internals (core's window insets controller); no logic.
package e0;

public class v_2 {
    public Object b;

    public v_2(Object view) {
    }
}
