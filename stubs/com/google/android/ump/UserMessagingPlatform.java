/** Stand-in for the consent SDK, which is not served here: the update succeeds and allows ads. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnFormDismissed {
        void run(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** Shows the consent form where one is required: none is, so it reports no error. */
    public static void b(Activity activity, OnFormDismissed listener) {
        listener.run(null);
    }
}
