/*
 * Supplies a RecyclerView with channel cards built in code from the activity's visible channel
 * list. onCreateViewHolder lays out a focusable column holding a status line, a logo, a name and
 * details. onBindViewHolder fills that column from the channel at the position, marks favourites
 * found in the preferences set and starts the logo load. It also attaches click, long-click and
 * focus listeners. The item count and binding both read the activity's list, so that list must not
 * change without the adapter being notified.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentavo.virgotv.MainActivity;

import java.util.HashSet;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Source of the channel list, the preferences and the TV flag, for the adapter's whole life.
     */
    public final MainActivity activity;

    public ChannelAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final var channelHolder = (ChannelViewHolder) holder;
        // Positions index straight into visibleChannels, the same list that getItemCount measures.
        final var channel = (Channel) this.activity.visibleChannels.get(position);
        final var nameView = channelHolder.nameView;
        final var itemView = channelHolder.itemView;
        nameView.setText(channel.name);
        final var detailsView = channelHolder.detailsView;
        String countryName = channel.countryName;
        final var categoryName = channel.categoryName;
        detailsView.setText(countryName + " • " + categoryName);
        final var statusView = channelHolder.statusView;
        final var activity = this.activity;
        final long id = channel.id;
        var prefs = (CompatWrapper) activity.prefs;
        // Copies the stored set, since SharedPreferences sets must not be modified, and a missing
        // key yields an empty set. Ids are stored as decimal strings, so channel 42 matches the
        // entry "42".
        final var favourites = new HashSet<String>(((SharedPreferences) prefs.target).getStringSet("favourites", new HashSet<String>()));
        String idText = Long.toString(id);
        String label;
        if (favourites.contains(idText)) {
            label = "★ FAVOURITE";
        } else {
            label = "● LIVE";
        }

        statusView.setText(label);
        ImageLoader.loadImage(channelHolder.logoView, channel.logoUrl);
        // Builds the spoken description; a channel named News in category Sports from France reads
        // "News, Sports, France", with ", favourite" added when it is starred.
        StringBuilder description = new StringBuilder().append(channel.name).append(", ").append(categoryName).append(", ").append(countryName);
        prefs = (CompatWrapper) this.activity.prefs;
        // Favourites are read a second time for the description; the answer matches the label
        // above unless the preferences change in between.
        final var currentFavourites = new HashSet<String>(((SharedPreferences) prefs.target).getStringSet("favourites", new HashSet<String>()));
        String currentIdText = Long.toString(id);
        if (currentFavourites.contains(currentIdText)) {
            label = ", favourite";
        } else {
            label = "";
        }

        itemView.setContentDescription(description.append(label).toString());
        // Listeners are replaced on every bind, so a recycled view acts on its current channel.
        itemView.setOnClickListener(new ItemClickListener(this, channel));
        itemView.setOnLongClickListener(new FavouriteLongClickListener(this, channel));
        itemView.setOnFocusChangeListener(new FocusScaleListener(this, channel));
    }

    @Override
    public int getItemCount() {
        return this.activity.visibleChannels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        final MainActivity activity = this.activity;
        final var layout = ViewFactory.createColumn(activity);

        layout.setPadding(
            ViewFactory.dpToPx(activity, 12.0f),
            ViewFactory.dpToPx(activity,  9.0f),
            ViewFactory.dpToPx(activity, 12.0f),
            ViewFactory.dpToPx(activity, 11.0f)
        );
        layout.setFocusable(true);
        // On TV the card can take focus in touch mode; elsewhere a tap clicks directly instead of
        // first taking focus.
        layout.setFocusableInTouchMode(activity.isTv);
        layout.setClickable(true);
        layout.setBackground(ViewFactory.createFocusDrawable(activity, ViewFactory.colorSurface));
        // Full width (-1 is MATCH_PARENT) with a fixed height of 162 dp on TV and 170 dp
        // elsewhere.
        final var lp = new RecyclerView.LayoutParams(-1, ViewFactory.dpToPx(activity, (float) (activity.isTv ? 162 : 170)));
        final var margin = ViewFactory.dpToPx(activity, 5.0f);
        lp.setMargins(margin, margin, margin, margin);
        layout.setLayoutParams(lp);

        final var statusView = ViewFactory.createTextView(activity, "● LIVE", 10, ViewFactory.colorAccent, true);
        layout.addView(statusView, ViewFactory.createLayoutParams(activity, -1, 20));

        final var logoView = new ImageView(activity);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setPadding(
            ViewFactory.dpToPx(activity, 12.0f),
            ViewFactory.dpToPx(activity,  6.0f),
            ViewFactory.dpToPx(activity, 12.0f),
            ViewFactory.dpToPx(activity,  6.0f)
        );
        logoView.setBackground(ViewFactory.createRoundedDrawable(-1, 0, 0, ViewFactory.dpToPx(activity, 9.0f)));
        // A height of 0 with weight 1 lets the logo fill the height the other rows leave free.
        layout.addView(
            logoView,
            new android.widget.LinearLayout.LayoutParams(
                -1,
                0,
                1.0f
            )
        );
        final var nameView = ViewFactory.createTextView(activity, "", activity.isTv ? 16 : 15, ViewFactory.colorText, true);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(
            nameView,
            ViewFactory.createLayoutParams(
                activity,
                -1,
                30
            )
        );
        final var detailsView = ViewFactory.createTextView(activity, "", 11, ViewFactory.colorMuted, false);
        detailsView.setSingleLine(true);
        detailsView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(
            detailsView,
            ViewFactory.createLayoutParams(
                activity,
                -1,
                18
            )
        );

        // Keeps the child views so that binding needs no view lookups.
        return new ChannelViewHolder(layout, logoView, nameView, detailsView, statusView);
    }
}
