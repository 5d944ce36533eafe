// Stand-in for library internals (emoji2's first-resume observer); no logic.
package startup;

public class StartupObserver implements androidx.lifecycle.o_2 {
    public ObserverOwner owner;
}
