// Stand-in for library internals (media3 session's key event task); no logic.
package control;

public class KeyEventTask implements Runnable {
    public KeyEventTask(Object dispatcher, int kind) {
    }

    public void run() {
    }
}
