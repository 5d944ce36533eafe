// Stand-in for library internals (an indexed factory function); no logic.
package callbacks;

public class IndexedFunction {
    public IndexedFunction(int kind, Object owner) {
    }
}
