// Stand-in for library internals (media3's clock); no logic.
package common;

public interface Clock {
}
