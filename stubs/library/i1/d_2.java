// Stand-in for library internals (media3's hls config); no logic.
package i1;

public class d_2 {
    public d_2(int a, float b, boolean c, int d) {
    }
}
