// Stand-in for library internals (media3's timeout exception); no logic.
package player;

public class PlayerTimeoutException extends RuntimeException {
    public PlayerTimeoutException(String message) {
    }
}
