// Stand-in for library internals (core's content info); no logic.
package e0;

public interface f_2 {
    int c();

    android.content.ClipData g();

    android.view.ContentInfo r();

    int w();
}
