// Stand-in for library internals (media3 session's cached player state); no logic.
package session;

public class SessionState {
    public CachedValue cachedState, cachedPosition, cachedTracks, cachedCommands;
}
