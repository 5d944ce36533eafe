package app.ui;

import android.view.View;

/** Long-press on a tile toggles the channel as a favourite and refreshes the grid. */
public final class FavouriteLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter host;
    public final Channel item;

    public FavouriteLongClickListener(ChannelAdapter host, Channel item) {
        this.host = host;
        this.item = item;
    }

    /**
     * Returning true consumes the long press, so no click follows.
     */
    @Override
    public boolean onLongClick(View view) {
        host.activity.prefs.toggleFavourite(item.id);
        // The grid is rebuilt so the tile shows its new favourite state.
        host.activity.applyFilters();
        return true;
    }
}
