/*
 * Turns the result of the splash screen's app-open ad load into the move to StartActivity, either
 * after the ad closes or at once on failure.
 */
package app.cutout.common.ui;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valbeno.bgeraserandcutout.Activity.SplashActivity;

/**
 * Load callback of the splash's app-open ad. A loaded ad is kept in adLoader and shown at once; its
 * dismissal opens StartActivity directly. A failed load falls back to the timed jump.
 */
public class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final SplashActivity activity;

    public AdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        activity.adLoader = ad;
        // The dismiss callback is set before show, so closing the ad is always seen.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.navigateToStart(true);
            }
        });
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The load error is not inspected; every failure takes the same path.
        activity.navigateToStart(false);
    }
}
