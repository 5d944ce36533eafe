// Stand-in for library internals (appcompat's cascading menu popup); no logic.
package m;

public class h_2 {
    public android.os.Handler m_3;
    public java.util.ArrayList o;
}
