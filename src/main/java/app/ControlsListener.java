package app;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.ui.PlayerView;

import app.ui.ViewFactory;

import com.zentavo.virgotv.PlayerActivity;

/** Keeps the player's own controls clear of the system bars and shown with the PlayerView controller. */
public final class ControlsListener implements OnApplyWindowInsetsListener, PlayerView.ControllerVisibilityListener {
    public final PlayerActivity activity;

    public ControlsListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Sides get the bar or cutout inset plus 28dp on TV and 14dp elsewhere. The top gets its inset
     * plus 12dp. The bottom gets only the 12dp, with no inset.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int side = ViewFactory.dpToPx(activity, activity.isTv ? 28 : 14), vertical = ViewFactory.dpToPx(activity, 12);
        view.setPadding(bars.left + side, bars.top + vertical, bars.right + side, vertical);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // While the error panel is up its controls stay visible.
        if (activity.errorLayout.getVisibility() != View.VISIBLE) activity.controlsLayout.setVisibility(visibility);
    }
}
