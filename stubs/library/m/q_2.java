// Stand-in for library internals (appcompat's menu item); no logic.
package m;

public class q_2 {
}
