// Stand-in for library internals (emoji2's loader callback); no logic.
package emojifonts;

public class EmojiLoaderCallback {
    public EmojiLoaderCallback(Object callback, Object executor) {
    }
}
