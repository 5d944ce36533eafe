// Stand-in for library internals (a cached value); no logic.
package session;

public class CachedValue {
    public void invalidate() {
    }
}
