/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class dq {
    public static dq c(Context context) {
        return new dq();
    }

    /** Reports a failure to the log. */
    public void b(Throwable throwable, String where) {
        Log.w("ads", where, throwable);
    }
}
