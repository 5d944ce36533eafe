/*
 * A click listener that ties one Channel to its ChannelAdapter. A click asks the adapter's
 * MainActivity, read at click time rather than stored, to play that channel.
 */
package app.ui;

import android.view.View;

import com.zentavo.virgotv.MainActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final Channel item;
    public final ChannelAdapter host;

    public ItemClickListener(ChannelAdapter channelAdapter, Channel channelItem) {
        host = channelAdapter;
        item = channelItem;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = host.activity;
        mainActivity.playChannel(item);
    }
}
