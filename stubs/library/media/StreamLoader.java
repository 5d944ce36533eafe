// Stand-in for library internals (media3's preload callbacks); no logic.
package media;

public class StreamLoader {
    public void bindStream(Object index, Object stream, Object lifecycle) {
    }

    public void reportError(Object index, Object stream, Exception error) {
    }
}
