// Stand-in for library internals (lifecycle's event observer); no logic.
package androidx.lifecycle;

public interface n_2 {
    void a(p_2 source, j_2 event);
}
