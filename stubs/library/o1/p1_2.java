// Stand-in for library internals (media3's track group array); no logic.
package o1;

public class p1_2 {
    public int a;

    public p1_2(v0.m1_2[] groups) {
    }

    public v0.m1_2 a(int index) {
        return null;
    }
}
