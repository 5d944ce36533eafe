// Stand-in for library internals (emoji2's first-resume observer); no logic.
package startup;

public class StartupObserver implements androidx.lifecycle.LifecycleObserver {
    public androidx.lifecycle.Lifecycle owner;
}
