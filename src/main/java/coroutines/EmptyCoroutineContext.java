package coroutines;

import coroutines.i_2;

import java.io.Serializable;

import l2.p_2;

import m2.k_2;

/**
 * This is a singleton identity context. Combining with it returns the other context, folding
 * returns the initial value unchanged, and lookups find nothing.
 */
public final class EmptyCoroutineContext implements i_2, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public i_2 Q(i_2.c_2 key) {
        k_2.e(key, "key");
        return this;
    }

    @Override
    public Object U(Object initial, p_2 operation) {
        k_2.e(operation, "operation");
        return initial;
    }

    @Override
    public i_2.b_2 g(i_2.c_2 key) {
        k_2.e(key, "key");
        return null;
    }

    /**
     * The constant hash works because only the single instance is ever created here.
     */
    public int hashCode() {
        return 0;
    }

    @Override
    public i_2 n(i_2 context) {
        k_2.e(context, "context");
        return context;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
