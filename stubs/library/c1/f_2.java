// Stand-in for library internals (lifecycle's view model provider); no logic.
package c1;

public class f_2 {
    public f_2(Object store, Object factory, Object extras) {
    }

    public f_2(Object uri, Object description, Object linkUri, int kind) {
    }

    public androidx.lifecycle.ViewModel D(Object type, String key) {
        return null;
    }
}
