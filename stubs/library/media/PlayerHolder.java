// Stand-in for library internals (media3's player holder); no logic.
package media;

public class PlayerHolder {
    public PlayerSession session;
}
