// Stand-in for library internals (a settable future); no logic.
package async;

public class Deferred {
    public Object result;

    public void complete(Object value) {
    }

    public void succeed(Object value) {
    }

    public void fail(Throwable error) {
    }

    public void cancel(boolean interrupt) {
    }
}
