package app.ui;

import android.os.Looper;

import com.zentavo.virgotv.MainActivity;
import com.zentavo.virgotv.PlayerActivity;

/** Runs one of several deferred actions on a target, chosen by {@code kind}. */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public ActivityTask(c1.o0_2 target, int index, boolean flag) {
        this.kind = 2;
        this.target = target;
        this.index = index;
    }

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
            // Only acts while the player activity is resumed and the request serial still matches.
            // This stops a delayed task from acting on a newer request.
            case 1:
                // Act only while the activity is resumed and this request is still the current one.
                PlayerActivity activity = (PlayerActivity) target;
                if (activity.isResumed && index == activity.requestSerial) {
                    c1.f0_2 player = activity.player;
                    if (player != null) {
                        player.c();
                        activity.player.Q();
                    }
                }
                break;
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.filterMode = index;
                mainActivity.applyFilters();
                break;
            case 2:
                c1.o0_2 adapter = (c1.o0_2) target;
                int currentIndex = adapter.h[index].a.i_2;
                adapter.D.W(adapter.D.V(), 1033, new MultiCallback(18));
                break;
            case 3:
                c1.z_2 controller = ((e1.u_2) target).c;
                Integer newValue = Integer.valueOf(index);
                n.p_2 playbackAnalytics = controller.h.C;
                c1.t_2 batchCallback = new c1.t_2(index, 2);

                playbackAnalytics.getClass();
                // Must run on the looper that owns this handler. The check runs before the counter
                // and listener updates.
                r3.a_2.x(Looper.myLooper() == ((y0.f0_2) playbackAnalytics.c).a.getLooper());
                playbackAnalytics.a++;
                playbackAnalytics.i(new w1.k_2(playbackAnalytics, 1, batchCallback));
                Integer oldValue = (Integer) playbackAnalytics.e;
                playbackAnalytics.n(newValue.intValue());
                break;
            // Every kind other than 0 to 3 is treated as an audio focus change, with index as the
            // focus value.
            default:
                ((w0.f_2) target).b.onAudioFocusChange(index);
                break;
        }
    }
}
