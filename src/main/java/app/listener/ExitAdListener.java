/*
 * Handles native ad callbacks for ExitActivity; only a finished load does anything, and every
 * other callback is ignored.
 */
package app.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.valbeno.bgeraserandcutout.Act.ExitActivity;

public class ExitAdListener implements NativeAdListener {

    public final ExitActivity activity;

    public ExitAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = activity.nativeAd;
        // The identity check shows the ad only while it is still the activity's current nativeAd,
        // so a load for a replaced or cleared ad is dropped.
        if (nativeAd != null && nativeAd == ad) {
            activity.showNativeAd(nativeAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
