/*
 * Turns a row picked in the audio or subtitle dialog into new track selection parameters on the
 * activity's player. groups and indexes run parallel to the dialog rows: a null group marks the
 * first row, and any other row's group plus its index form a single override.
 */
package app;

import android.content.DialogInterface;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import com.zentavo.virgotv.PlayerActivity;

import java.util.ArrayList;

/** Applies an audio or subtitle choice; row 0 is "Off" for subtitles and "Auto" otherwise. */
public final class TrackChoiceListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final int type;
    public final ArrayList<Tracks.Group> groups;
    public final ArrayList<Integer> indexes;

    public TrackChoiceListener(PlayerActivity activity, int type, ArrayList<Tracks.Group> groups, ArrayList<Integer> indexes) {
        this.activity = activity;
        this.type = type;
        this.groups = groups;
        this.indexes = indexes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.player == null) return;
        Tracks.Group group = groups.get(which);
        // Overrides of this type are cleared first, so each choice replaces the earlier one
        // instead of adding to it.
        TrackSelectionParameters.Builder builder = activity.player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(type);
        // For a null group, text tracks are disabled ("Off"), while any other type is enabled with
        // no override ("Auto").
        if (group == null) builder.setTrackTypeDisabled(type, type == C.TRACK_TYPE_TEXT);
        else builder.setTrackTypeDisabled(type, false).setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), indexes.get(which)));
        activity.player.setTrackSelectionParameters(builder.build());
    }
}
