// Stand-in for library internals (media3's crypto info); no logic.
package b1;

public class c_2 {
    public android.media.MediaCodec.CryptoInfo i;
}
