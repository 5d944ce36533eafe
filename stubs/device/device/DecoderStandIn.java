// Stand-in for the device's audio decoder (Robolectric lists none); registered by the tests and the start only.
package device;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** An AAC ("audio/mp4a-latm") decoder that turns each frame into 1024 samples of 16-bit silence. */
public final class DecoderStandIn {
    private DecoderStandIn() {}

    /** Call before MediaCodecList is first used (e.g. in a test's @Before). */
    public static void install() {
        MediaCodecUtil.clearDecoderInfoCache();
        String name = "device.aac.decoder", mime = MediaFormat.MIMETYPE_AUDIO_AAC;
        MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
        lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(mime, 44100, 2))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {lc}).build())
                .build());
        // Ignores the input and always emits 2048 zero bytes, where a real decoder would emit
        // decoded audio.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
    }
}
