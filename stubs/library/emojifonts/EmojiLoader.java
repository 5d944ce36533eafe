// Stand-in for library internals (emoji2's metadata loader); no logic.
package emojifonts;

public interface EmojiLoader {
    void load(Object callback);
}
