// Stand-in for library internals (lifecycle's indexed runnable); no logic.
package androidx.lifecycle;

public class u_2 implements Runnable {
    public u_2(int kind, Object target) {
    }

    public void run() {
    }
}
