// Stand-in for library internals (lifecycle's event); no logic.
package androidx.lifecycle;

public enum j_2 {
    ON_RESUME, ON_ANY
}
