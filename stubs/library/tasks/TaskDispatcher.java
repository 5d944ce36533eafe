// Stand-in for library internals (a task dispatcher); no logic.
package tasks;

public class TaskDispatcher {
    public static void post(Object queue, Runnable task) {
    }
}
