package coroutines;

import Z1.n_2;

import coroutines.e_2;

import l2.p_2;

import m2.k_2;

public abstract class CoroutineStarter {
    public static final void startCoroutine(p_2 block, Object receiver, e_2 completion) {
        k_2.e(block, "<this>");
        k_2.e(completion, "completion");
        // This builds a continuation for block with receiver and completion, then resumes it
        // exactly once with n_2.a.
        e_2 continuation = d2.b_2.c(d2.b_2.a(block, receiver, completion));
        Z1.i_2.a_2 companion = Z1.i_2.e;
        continuation.e(Z1.i_2.a(n_2.a));
    }
}
