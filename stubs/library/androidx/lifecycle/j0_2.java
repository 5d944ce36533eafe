// Stand-in for library internals (lifecycle's view model store); no logic.
package androidx.lifecycle;

public class j0_2 {
}
