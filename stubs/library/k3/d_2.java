// Stand-in for library internals (a media3 extractor role); no logic.
package k3;

public interface d_2 {
}
