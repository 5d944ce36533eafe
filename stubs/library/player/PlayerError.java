// Stand-in for library internals (media3's player error); no logic.
package player;

public class PlayerError {
    public PlayerError(int type, Object cause, int code) {
    }
}
