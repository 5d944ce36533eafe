// Stand-in for library internals (a result listener); no logic.
package results;

public interface ResultListener {
    void onError(int code, Object data, Exception error);

    void onSuccess(int code, Object data, Object lifecycle);
}
