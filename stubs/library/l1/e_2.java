// Stand-in for library internals (core's locale helpers); no logic.
package l1;

public class e_2 {
    public static void b() {
    }

    public static java.util.Locale c() {
        return null;
    }
}
