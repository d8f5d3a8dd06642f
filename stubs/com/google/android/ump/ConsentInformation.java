/** Stand-in for the consent SDK, which is not served here: the update succeeds and allows ads. */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean canRequestAds;

    public interface OnUpdateSuccess {
        void run();
    }

    public interface OnUpdateFailure {
        void run(FormError error);
    }

    /** Whether ads may be requested. */
    public boolean a() {
        return canRequestAds;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnUpdateSuccess success, OnUpdateFailure failure) {
        canRequestAds = true;
        success.run();
    }
}
