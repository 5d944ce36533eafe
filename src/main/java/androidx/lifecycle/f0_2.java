/*
 * A ViewModel holding an insertion-ordered map, which e0_2 reads when saving state.
 */
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class f0_2 extends ViewModel {
    public final LinkedHashMap b = new LinkedHashMap<>();
}
