// Stand-in for library internals (media3's audio renderer); no logic.
package e1;

public class v0_2 {
    public u_2 U0;
}
