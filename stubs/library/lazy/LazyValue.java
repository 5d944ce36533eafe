// Stand-in for library internals (a lazily computed value); no logic.
package lazy;

public class LazyValue {
    public LazyValue(Object factory) {
    }

    public Object get() {
        return null;
    }
}
