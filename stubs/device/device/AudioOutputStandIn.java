// Stand-in for the device's audio output (Robolectric's AudioTrack counts each written frame as
// played at once); registered by the start only, the tests keep Robolectric's.
package device;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/** An AudioTrack whose playback head moves at the track's sample rate while it plays, never past the frames written. */
@Implements(AudioTrack.class)
public class AudioOutputStandIn extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long played, since;

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.elapsedRealtimeNanos(), written = super.getPlaybackHeadPosition();
        long due = played + (now - since) * track.getSampleRate() / 1_000_000_000L;
        boolean playing = track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        if (playing && due < written) {
            // Moves since by the exact time of the counted frames, so truncated fractions carry to
            // the next call.
            since += (due - played) * 1_000_000_000L / track.getSampleRate();
            played = due;
        } else {
            // paused, or out of written frames: the head stands still until it plays on.
            if (playing) played = written;
            since = now;
        }
        return (int) played;
    }

    @Override
    @Implementation
    protected void play() {
        since = SystemClock.elapsedRealtimeNanos();
        super.play();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        played = 0;
    }
}
