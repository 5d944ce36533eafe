// Stand-in for library internals (media3's codec buffer enqueuer); no logic.
package f1;

public interface i {
    void b(int index, b1.c_2 info, long timeUs, int flags);

    void d(android.os.Bundle params);

    void f(int index, int size, long timeUs, int flags);

    void flush();

    void shutdown();

    void start();

    void l();
}
