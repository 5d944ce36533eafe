// Stand-in for library internals (appcompat's menu builder); no logic.
package m;

public class n_2 {
}
