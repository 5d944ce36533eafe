// Stand-in for library internals (core's content info wrapper); no logic.
package e0;

public class g_2 {
    public g_2(Object compat) {
    }
}
