// Stand-in for library internals (lifecycle's observer method reference); no logic.
package androidx.lifecycle;

public class b_2 {
    public int a;
    public java.lang.reflect.Method b;
}
