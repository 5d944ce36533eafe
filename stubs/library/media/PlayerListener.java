// Stand-in for library internals (media3's internal player listener); no logic.
package media;

public interface PlayerListener {
    void onEvents(PlayerEvents events);

    void onPlayerError(player.PlayerError error);

    void onChanged();
}
