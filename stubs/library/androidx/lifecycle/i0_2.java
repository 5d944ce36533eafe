// Stand-in for library internals (lifecycle's view model factory); no logic.
package androidx.lifecycle;

public interface i0_2 {
}
