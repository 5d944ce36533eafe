// Stand-in for library internals (a result callback); no logic.
package tasks;

public class ResultCallback {
}
