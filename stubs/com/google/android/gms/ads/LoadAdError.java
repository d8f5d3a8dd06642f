/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
