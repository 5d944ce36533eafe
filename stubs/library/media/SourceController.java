// Stand-in for library internals (media3's source controller); no logic.
package media;

public class SourceController {
    public Object source, selected, fallback, playback, renderer;

    public void start(long positionMs) {
    }
}
