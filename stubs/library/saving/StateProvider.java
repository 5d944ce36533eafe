// Stand-in for library internals (savedstate's state provider); no logic.
package saving;

public interface StateProvider {
    android.os.Bundle a();
}
