// Stand-in for library internals (core's content info helpers); no logic.
package e0;

public class c_2 {
    public static Object k(Object clip, int source) {
        return null;
    }

    public static void u(Object builder, Object uri) {
    }

    public static void v(Object builder, Object extras) {
    }
}
