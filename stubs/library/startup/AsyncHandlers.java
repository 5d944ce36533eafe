// Stand-in for library internals (core's async handler factory); no logic.
package startup;

public class AsyncHandlers {
    public static android.os.Handler create(android.os.Looper looper) {
        return null;
    }
}
