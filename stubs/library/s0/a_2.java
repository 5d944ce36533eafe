// Stand-in for library internals (lifecycle's empty creation extras); no logic.
package s0;

public class a_2 {
    public static a_2 b;
}
