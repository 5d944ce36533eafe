// Stand-in for library internals (a shared default value); no logic.
package t3;

public class m0_2 {
    public static Object i() {
        return null;
    }
}
