/*
 * Holds a channel card's root column and its logo, name, details and status views, so the adapter
 * can fill them on each bind without searching the layout.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView detailsView;
    public final TextView statusView;

    public ChannelViewHolder(LinearLayout layout, ImageView logoView, TextView nameView, TextView detailsView, TextView statusView) {
        // The layout becomes itemView through the superclass.
        super(layout);
        this.logoView = logoView;
        this.nameView = nameView;
        this.detailsView = detailsView;
        this.statusView = statusView;
    }
}
