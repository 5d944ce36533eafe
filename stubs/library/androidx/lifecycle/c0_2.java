// Stand-in for library internals (lifecycle's indexed shared instance); no logic.
package androidx.lifecycle;

public class c0_2 {
    public c0_2(int index) {
    }
}
