// Stand-in for library internals (media3's hls sample stream wrapper); no logic.
package i1;

public class r_2 {
    public o1.p1_2 P;

    public void c() {
    }
}
