// Stand-in for library internals (media3's audio event dispatcher); no logic.
package e1;

public class u_2 {
    public android.os.Handler b;
}
