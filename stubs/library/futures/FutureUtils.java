// Stand-in for library internals (future helpers); no logic.
package futures;

public class FutureUtils {
    public static void complete(Object holder, Object ticket) {
    }

    public static Object await(Object task) throws java.util.concurrent.ExecutionException {
        return null;
    }
}
