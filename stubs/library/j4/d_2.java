// Stand-in for library internals (Kotlin class name helpers); no logic.
package j4;

public class d_2 {
    public static String f(String name) {
        return null;
    }
}
