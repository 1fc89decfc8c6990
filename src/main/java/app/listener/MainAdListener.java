/*
 * Handles native ad callbacks for Main0Activity. A load that matches the activity's current
 * nativeAd is passed to populateNativeAd, a failure is only logged, and the other callbacks do
 * nothing.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.valbeno.bgeraserandcutout.Act.Main0Activity;

public class MainAdListener implements NativeAdListener {

    public final Main0Activity mainActivity;

    public MainAdListener(Main0Activity activity) {
        mainActivity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Nothing beyond this log happens on a failed load.
        Log.v(":::", "native failed to load "+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = mainActivity.nativeAd;
        // Comparing by identity drops callbacks for an ad the activity no longer holds.
        if (nativeAd != null && nativeAd == ad) {
            mainActivity.populateNativeAd(nativeAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
