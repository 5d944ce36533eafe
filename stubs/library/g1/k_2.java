// Stand-in for library internals (media3's ranged uri); no logic.
package g1;

public class k_2 {
}
