/*
 * Supplies a saved-state Bundle to a SavedStateRegistry. Each saveState call starts from an empty
 * Bundle and copies in any Bundle held in c. It then forces the lazily built f0_2 to exist and
 * checks its map, clears b and returns the result.
 */
package androidx.lifecycle;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

import callbacks.IndexedFunction;

import compat.StoreOwner;

import java.util.Iterator;
import java.util.Map;

import lazy.LazyValue;

public final class e0_2 implements SavedStateProvider {
    public boolean b;
    public Bundle c;
    public final SavedStateRegistry a;
    public final LazyValue d;

    public e0_2(SavedStateRegistry savedStateRegistry, StoreOwner owner) {
        a = savedStateRegistry;
        IndexedFunction factory = new IndexedFunction(3, owner);
        // The IndexedFunction builds the f0_2 only on the first get, which saveState triggers.
        d = new LazyValue(factory);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle c = this.c;
        if (c != null) {
            bundle.putAll(c);
        }
        Iterator iterator = ((f0_2) d.get()).b.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            entry.getValue().getClass();
            throw new ClassCastException();
        }
        b = false;
        return bundle;
    }
}
