// Stand-in for library internals (the lifecycle the observer is removed from); no logic.
package startup;

public class ObserverOwner {
    public void f(androidx.lifecycle.o_2 observer) {
    }
}
