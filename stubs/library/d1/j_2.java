// Stand-in for library internals (core's content info helpers); no logic.
package d1;

public class j_2 {
    public static void w(Object builder, int flags) {
    }
}
