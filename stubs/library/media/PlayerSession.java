// Stand-in for library internals (media3's player internals); no logic.
package media;

public class PlayerSession {
    public SourceController controller;
    public engine.PlayerEngine engine;
}
