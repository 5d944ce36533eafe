/*
 * Adapts observers to LifecycleEventObserver in one of two modes, fixed by the constructor and
 * stored in a. Mode 0 wraps a StartupObserver plus an optional next observer: on ON_RESUME it
 * schedules a DelayedTask and detaches the StartupObserver, then passes the event on to next. Mode
 * 1 wraps any observer and fetches its per-event method index from c_2's cache. On each event it
 * calls the handlers for that event, then those for ON_ANY.
 */
package androidx.lifecycle;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import java.util.HashMap;
import java.util.List;

import startup.DelayedTask;
import startup.StartupObserver;

public final class e_2 implements LifecycleEventObserver {
    public final int a;
    public final LifecycleObserver b;
    /**
     * Holds the next observer in mode 0 and the a_2 index in mode 1, so how it is cast depends on
     * a.
     */
    public final Object c;

    public e_2(StartupObserver b, LifecycleEventObserver next) {
        a = 0;
        this.b = b;
        c = next;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.a) {
            case 0:
                {
                    StartupObserver b = (StartupObserver) this.b;
                    switch (event) {
                        // On API 28 and later the main-looper handler is async. The task runs
                        // about 500 ms after the resume, and the observer removes itself from its
                        // owner.
                        case ON_RESUME:
                            {
                                (Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                                        : new Handler(Looper.getMainLooper())).postDelayed(new DelayedTask(0), 500L);
                                b.owner.removeObserver(b);
                                break;
                            }
                        case ON_ANY:
                            throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                        default:
                            break;
                    }
                    LifecycleEventObserver next = (LifecycleEventObserver) c;
                    if (next != null) {
                        next.onStateChanged(source, event);
                    }
                    return;
                }
            default:
                {
                    HashMap handlers = ((a_2) c).a;
                    List list = (List) handlers.get(event);
                    LifecycleObserver observer = this.b;
                    a_2.a(list, source, event, observer);
                    a_2.a((List) handlers.get(Lifecycle.Event.ON_ANY), source, event, observer);
                    return;
                }
        }
    }

    public e_2(LifecycleObserver b) {
        a = 1;
        this.b = b;
        c_2 cache = c_2.c;
        Class type = b.getClass();
        a_2 info = (a_2) cache.a.get(type);
        c = info == null ? cache.a(type, null) : info;
    }
}
