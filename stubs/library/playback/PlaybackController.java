// Stand-in for library internals (media3's playback controller); no logic.
package playback;

public class PlaybackController {
    public static PlaybackController create(Object engine, Object source, Object stream, Object renderer) {
        return null;
    }
}
