// Stand-in for library internals (the default emoji config factory); no logic.
package android.support.v4.media.session;

public class b_2 {
    public static emoji.EmojiConfig l(Object context) {
        return null;
    }
}
