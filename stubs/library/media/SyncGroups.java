// Stand-in for library internals (a surface sync group); no logic.
package media;

public class SyncGroups {
    public static SyncGroups create() {
        return null;
    }

    public boolean add(Object control, Runnable task) {
        return false;
    }
}
