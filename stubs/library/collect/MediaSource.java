// Stand-in for library internals (a media source); no logic.
package collect;

public class MediaSource {
    public static MediaSource fromStreams(java.util.List streams) {
        return null;
    }
}
