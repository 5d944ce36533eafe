// Stand-in for library internals (emoji2's config); no logic.
package emoji;

public class EmojiConfig {
    public Object context, loader;
}
