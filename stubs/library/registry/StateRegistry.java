// Stand-in for library internals (savedstate's registry); no logic.
package registry;

public class StateRegistry {
}
