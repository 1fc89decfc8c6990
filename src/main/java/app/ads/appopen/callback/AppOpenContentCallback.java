/*
 * Keeps AppOpenManager's static showing flag and its held ad in step with the ad's full-screen
 * events, writing both fields directly.
 */
package app.ads.appopen.callback;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.valbeno.bgeraserandcutout.Helper.AppOpenManager;

/**
 * Full-screen events of the app-open ad that AppOpenManager shows. While it shows, isShowingAd
 * keeps onStart from showing another; an ad shows only once, so dismissal drops it and loads the
 * next one.
 */
public class AppOpenContentCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenContentCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before loadAd, so the spent ad is never offered again.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
