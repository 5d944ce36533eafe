// Stand-in for library internals (media3's audio event runnable); no logic.
package e1;

public class s_2 implements Runnable {
    public s_2(Object dispatcher, Object error, int kind) {
    }

    public void run() {
    }
}
