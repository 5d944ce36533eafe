package app.ui;

import android.view.View;

/** A focused tile grows a little and shows its channel in the hero panel. */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final ChannelAdapter host;
    public final Channel item;

    public FocusScaleListener(ChannelAdapter host, Channel item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Tiles grow to 106% over 120 ms on focus and go back to 100% on loss. Only a gain updates
        // the hero panel.
        float scale = hasFocus ? 1.06f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(120).start();
        if (hasFocus) host.activity.showHero(item);
    }
}
