// Stand-in for library internals (a boxed track id); no logic.
package h3;

public class i2_2 {
    public i2_2(int id) {
    }
}
