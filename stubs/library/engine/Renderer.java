// Stand-in for library internals (media3's renderer); no logic.
package engine;

public class Renderer {
}
