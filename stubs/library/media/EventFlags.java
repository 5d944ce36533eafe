// Stand-in for library internals (media3's flag set); no logic.
package media;

public class EventFlags {
}
