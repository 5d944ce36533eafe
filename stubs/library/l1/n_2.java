// Stand-in for library internals (profileinstaller's diagnostics callback); no logic.
package l1;

public interface n_2 {
    void u();

    void x(int code, Object data);
}
