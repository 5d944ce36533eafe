// Stand-in for library internals (media3's player internals); no logic.
package engine;

public class PlayerEngine {
    public long currentPosition() {
        return 0;
    }
}
