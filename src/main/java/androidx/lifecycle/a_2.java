/*
 * Indexes an observer's reflected callback methods by lifecycle event and invokes them when asked.
 * The constructor turns a map from method reference to event into one list per event. The static a
 * then walks one such list and calls each Method on the target, with the argument count that the
 * reference's int call type selects.
 */
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a_2 {
    /**
     * The map given to the constructor, keyed by b_2 reference, with the Lifecycle.Event each one
     * handles as the value; this class never changes it.
     */
    public final HashMap b;
    public final HashMap a;

    public a_2(HashMap b) {
        this.b = b;
        a = new HashMap<>();
        // group the observer methods by the event they handle
        for (Map.Entry entry : (Set<Map.Entry>) b.entrySet()) {
            Lifecycle.Event event = (Lifecycle.Event) entry.getValue();
            // A list is created only when its event is first seen, so an event that no method
            // handles has no entry, and a returns at once on the resulting null.
            List list = (List) a.get(event);
            if (list == null) {
                list = new ArrayList<>();
                a.put(event, list);
            }
            list.add((b_2) entry.getKey());
        }
    }

    // Calls each method from last to first with no argument, the source, or the source and the event.
    public static void a(List list, LifecycleOwner source, Lifecycle.Event event, LifecycleObserver target) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                b_2 reference = (b_2) list.get(i);
                Method method = reference.b;
                try {
                    int callType = reference.a;
                    if (callType != 0) {
                        if (callType != 1) {
                            if (callType == 2) {
                                method.invoke(target, source, event);
                            }
                        } else {
                            method.invoke(target, source);
                        }
                    } else {
                        method.invoke(target, null);
                    }
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
