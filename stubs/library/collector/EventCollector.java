// Stand-in for library internals (media3's analytics collector); no logic.
package collector;

public class EventCollector {
    public EventCollector(Object clock) {
    }
}
