package app.ui;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Lays screens out edge to edge; each screen pads itself by the system bar insets. */
public final class WindowHelper {
    /**
     * Content is drawn under transparent status and navigation bars.
     */
    public static void configure(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
