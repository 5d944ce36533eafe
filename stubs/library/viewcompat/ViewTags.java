// Stand-in for library internals (core's view-tag map read by MainActivity.showScreen); no logic.
package viewcompat;

import java.util.WeakHashMap;

public final class ViewTags {
    public static WeakHashMap viewMap;
}
