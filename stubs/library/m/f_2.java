// Stand-in for library internals (appcompat's cascading menu hover runnable); no logic.
package m;

public class f_2 implements Runnable {
    public f_2(Object a, Object b, Object c, Object d) {
    }

    public void run() {
    }
}
