package coroutines;

import coroutines.i_2;

import l2.p_2;

import m2.k_2;

/**
 * This element's key is fixed at construction and must be non-null. Every context operation
 * delegates to the shared helpers in i_2.b_2.a_2.
 */
public abstract class AbstractElement implements i_2.b_2 {
    private final i_2.c_2 key;

    public AbstractElement(i_2.c_2 key) {
        k_2.e(key, "key");
        this.key = key;
    }

    @Override
    public i_2 Q(i_2.c_2 key) {
        return i_2.b_2.a_2.c(this, key);
    }

    @Override
    public Object U(Object initial, p_2 operation) {
        return i_2.b_2.a_2.a(this, initial, operation);
    }

    @Override
    public i_2.b_2 g(i_2.c_2 key) {
        return i_2.b_2.a_2.b(this, key);
    }

    @Override
    public i_2.c_2 getKey() {
        return key;
    }

    @Override
    public i_2 n(i_2 context) {
        return i_2.b_2.a_2.d(this, context);
    }
}
