// Stand-in for library internals (lifecycle's owner); no logic.
package androidx.lifecycle;

public interface p_2 {
}
