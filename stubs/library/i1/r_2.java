// Stand-in for library internals (media3's hls sample stream wrapper); no logic.
package i1;

public class r_2 {
    public androidx.media3.exoplayer.source.TrackGroupArray P;

    public void c() {
    }
}
