/*
 * Runs the splash screen's delayed work on the activity it was built for.
 */
package app.cutout.common.ui;

import com.valbeno.bgeraserandcutout.Activity.SplashActivity;

/**
 * What the splash does once its first second is up: post the ads-settings request, then preload
 * the ads and load the app-open ad, which ends in navigateToStart.
 */
public class SplashRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The settings request is sent before the ads are started, in this fixed order.
        activity.sendPackageRequest();
        activity.initAndLoadAd();
    }
}
