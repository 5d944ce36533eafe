// Stand-in for library internals (lifecycle's view model); no logic.
package androidx.lifecycle;

public abstract class g0_2 {
}
