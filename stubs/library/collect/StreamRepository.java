// Stand-in for library internals (a stream list); no logic.
package collect;

public class StreamRepository {
    public java.util.List getStreams() {
        return null;
    }
}
