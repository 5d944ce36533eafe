package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.PlayerActivity;

/** Runs one of several deferred actions on a target, chosen by {@code kind}. */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public ActivityTask(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int index = this.index;
        Object target = this.target;
        switch (kind) {
            // Only acts while the player activity is started and the request serial still matches.
            // This stops a delayed task from acting on a newer request.
            case 1:
                // Act only while the activity is started and this request is still the current one.
                PlayerActivity activity = (PlayerActivity) target;
                if (activity.isStarted && index == activity.requestSerial) {
                    ExoPlayer player = activity.player;
                    if (player != null) {
                        player.prepare();
                        activity.player.play();
                    }
                }
                break;
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.filterMode = index;
                mainActivity.applyFilters();
                break;
        }
    }
}
