// Stand-in for library internals (emoji2's font request loader); no logic.
package emojifonts;

public class EmojiProcessor {
    public Object lock, executor;
}
