package com.google.android.gms.ads;

/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
