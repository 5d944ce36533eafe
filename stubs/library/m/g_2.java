// Stand-in for library internals (appcompat's cascading menu info); no logic.
package m;

public class g_2 {
    public n_2 b;
}
