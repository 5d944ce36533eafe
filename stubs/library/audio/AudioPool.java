// Stand-in for library internals (media3's shared audio track release pool); no logic.
package audio;

public class AudioPool {
    public static Object lock;
    public static int users;
    public static java.util.concurrent.ExecutorService executor;
}
