// Stand-in for library internals (appcompat's cascading menu info); no logic.
package m;

public class g_2 {
    public androidx.appcompat.view.menu.MenuBuilder b;
}
