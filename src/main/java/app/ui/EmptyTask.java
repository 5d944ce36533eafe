/*
 * A Runnable that does nothing when run: both branches of the switch on kind return at once, and
 * idle is empty.
 */
package app.ui;

public final class EmptyTask implements Runnable {
    public final int kind;

    public EmptyTask(int kind) {
        this.kind = kind;
    }

    private final void idle() {}

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
