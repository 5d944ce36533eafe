// Stand-in for library internals (media3's analytics listener); no logic.
package collector;

public interface EventListener {
}
