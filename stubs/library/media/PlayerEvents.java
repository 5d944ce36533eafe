// Stand-in for library internals (media3's player events); no logic.
package media;

public class PlayerEvents {
    public PlayerEvents(Object flags) {
    }
}
