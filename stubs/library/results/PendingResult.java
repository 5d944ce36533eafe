// Stand-in for library internals (a pending result); no logic.
package results;

public class PendingResult {
    public int code;
    public Object data;
}
