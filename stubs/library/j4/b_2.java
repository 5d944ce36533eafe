// Stand-in for library internals (a Kotlin class reference); no logic.
package j4;

public class b_2 {
    public Class a;
}
