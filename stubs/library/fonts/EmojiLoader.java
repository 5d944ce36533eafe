// Stand-in for library internals (emoji2's metadata loader); no logic.
package fonts;

public interface EmojiLoader {
    void load(Object callback);
}
