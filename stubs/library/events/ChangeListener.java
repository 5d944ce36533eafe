// Stand-in for library internals (a change listener); no logic.
package events;

public interface ChangeListener {
}
