/*
 * Keeps a context, an ad unit id, a request and a rewarded-interstitial load callback from
 * construction. When run, it passes them to a new Jr built from the context and unit id, so the
 * whole call can be scheduled as a single Runnable.
 */
package ads;

import com.google.android.gms.ads.AdRequest;

import android.content.Context;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import com.google.android.gms.internal.ads.Jr;
import com.google.android.gms.internal.ads.dq;

final class AdLoadTask implements Runnable {
    private final String adUnitId;
    private final AdRequest request;
    private final Context context;
    private final RewardedInterstitialAdLoadCallback callback;

    AdLoadTask(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An IllegalStateException from that call is caught here and not rethrown; it goes to
        // dq.c(context).b together with the label "RewardedInterstitialAd.load".
        try {
            new Jr(context, adUnitId).d(request.a(), callback);
        } catch (IllegalStateException e) {
            dq.c(context).b(e, "RewardedInterstitialAd.load");
        }
    }
}
