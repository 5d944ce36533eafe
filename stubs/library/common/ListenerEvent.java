// Stand-in for library internals (media3's listener set event); no logic.
package common;

public interface ListenerEvent {
    void invoke(Object listener);
}
