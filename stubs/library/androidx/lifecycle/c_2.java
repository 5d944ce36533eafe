// Stand-in for library internals (lifecycle's observer class info cache); no logic.
package androidx.lifecycle;

public class c_2 {
    public static c_2 c;
    public java.util.HashMap a;

    public a_2 a(Class type, java.lang.reflect.Method[] methods) {
        return null;
    }
}
