package com.google.android.gms.ads;

/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
public class AdError {
}
