// Stand-in for library internals (lifecycle's observer); no logic.
package androidx.lifecycle;

public interface o_2 {
}
