// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (native ad loader). A load
// answers its listener on the main looper with a native ad whose assets are plain placeholder
// texts made from the ad unit id; a null or empty ad unit id loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adUnitId.isEmpty() || listener == null) {
            return;
        }
        // Unlike Google Mobile Ads, no request is sent and the AdRequest is ignored; the ad is
        // built from the ad unit id alone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoaded(new PlaceholderNativeAd(adUnitId));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }

    /** A native ad with text assets only: no icon, and media with no video. */
    static class PlaceholderNativeAd extends NativeAd {
        private final String adUnitId;
        private final VideoController videoController = new VideoController();

        PlaceholderNativeAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getHeadline() {
            return "Ad " + adUnitId;
        }

        @Override
        public String getBody() {
            return "Ad text for " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Open " + adUnitId;
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return new MediaContent() {
                @Override
                public VideoController getVideoController() {
                    return videoController;
                }
            };
        }
    }
}
