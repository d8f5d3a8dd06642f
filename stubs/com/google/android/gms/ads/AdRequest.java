/** Stand-in for the ad SDK, which is not served here: no ads are fetched or shown. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request in the form the loaders take it. */
    public AdRequest a() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
