// Stand-in for library internals (media3's track group); no logic.
package v0;

public class m1_2 {
}
