// Stand-in for library internals (emoji2's init callback); no logic.
package callbacks;

public interface EmojiInitCallback {
    void onFailure(Throwable error);

    static void check(boolean value) {
    }
}
