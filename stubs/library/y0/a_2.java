// Stand-in for library internals (media3's log); no logic.
package y0;

public class a_2 {
    public static void d(String tag, String message, Throwable error) {
    }
}
