// Stand-in for library internals (core's content info builder); no logic.
package e0;

public interface d_2 {
    g_2 build();

    void setExtras(android.os.Bundle extras);

    void C(int flags);

    void v(android.net.Uri uri);
}
