// Stand-in for library internals (emoji2's delayed load task); no logic.
package startup;

public class DelayedTask implements Runnable {
    public DelayedTask(int kind) {
    }

    public void run() {
    }
}
