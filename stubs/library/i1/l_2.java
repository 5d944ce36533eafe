// Stand-in for library internals (media3's hls media period); no logic.
package i1;

public class l_2 implements o1.f1_2 {
    public int y;
    public r_2[] A;
    public androidx.media3.exoplayer.source.TrackGroupArray z;
    public Object x;
}
