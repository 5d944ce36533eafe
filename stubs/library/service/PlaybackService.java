// Stand-in for library internals (media3 session's service); no logic.
package service;

public class PlaybackService {
}
