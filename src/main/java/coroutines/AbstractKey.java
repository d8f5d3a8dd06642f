package coroutines;

import coroutines.i_2;

import l2.l_2;

import m2.k_2;

public abstract class AbstractKey implements i_2.c_2 {
    private final l_2 safeCast;
    private final i_2.c_2 topmostKey;

    public AbstractKey(i_2.c_2 baseKey, l_2 safeCast) {
        k_2.e(baseKey, "baseKey");
        k_2.e(safeCast, "safeCast");
        this.safeCast = safeCast;
        // Nested keys are flattened, so every key in a chain stores the same root key, never an
        // intermediate one.
        this.topmostKey = baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey(i_2.c_2 key) {
        k_2.e(key, "key");
        // This matches only this exact key or the root, by identity. A sibling derived from the
        // same root does not match.
        return key == this || this.topmostKey == key;
    }

    public final i_2.b_2 tryCast(i_2.b_2 element) {
        k_2.e(element, "element");
        return (i_2.b_2) this.safeCast.h(element);
    }
}
