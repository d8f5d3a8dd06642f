package com.google.android.gms.ads.rewarded;

/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
public class RewardItem {
}
