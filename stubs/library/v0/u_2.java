// Stand-in for library internals (media3's format); no logic.
package v0;

public class u_2 {
    public String b, d, l, p;
    public int f, k, w, x, J, L;
}
