// Stand-in for library internals (core's differential motion fling target); no logic.
package e0;

public interface i {
    boolean p(float velocity);
}
