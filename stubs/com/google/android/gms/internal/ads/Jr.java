/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class Jr {
    public Jr(Context context, String adUnitId) {
    }

    /** Loads nothing: there is no ad service here. */
    public void d(AdRequest request, RewardedInterstitialAdLoadCallback callback) {
    }
}
