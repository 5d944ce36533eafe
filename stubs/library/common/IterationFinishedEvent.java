// Stand-in for library internals (media3's listener set iteration callback); no logic.
package common;

public interface IterationFinishedEvent {
    void onIterationFinished(Object listener, media.EventFlags flags);
}
