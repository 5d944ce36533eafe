// Stand-in for library internals (media3's sequenceable loader callback); no logic.
package o1;

public interface e1_2 {
    void i(f1_2 source);
}
