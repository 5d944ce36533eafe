// Stand-in for library internals (core's window insets controller); no logic.
package e0;

public class t_2 {
    public t_2(Object view) {
    }
}
