// Stand-in for library internals (attached surface control helpers); no logic.
package compat;

public class SurfaceControls {
    public static void apply(Object control, Object transaction) {
    }
}
