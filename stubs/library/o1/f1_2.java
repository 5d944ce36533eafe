// Stand-in for library internals (media3's sequenceable loader); no logic.
package o1;

public interface f1_2 {
}
