// Stand-in for library internals (Kotlin reflection factory); no logic.
package j4;

public class g_2 {
    public static b_2 a(Class type) {
        return null;
    }
}
