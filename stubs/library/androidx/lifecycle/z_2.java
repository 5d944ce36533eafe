// Stand-in for library internals (lifecycle's static helpers); no logic.
package androidx.lifecycle;

public class z_2 {
    public static Object f() {
        return null;
    }
}
