// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdBase (what NativeAd and
// NativeBannerAd share). A load answers its listener on the main looper: for a placement id the ad
// gets plain placeholder texts made from that id and onAdLoaded is called; for a null or empty id
// onError is called. Registered clickable views report taps to the listener's onAdClicked.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    private final String placementId;
    private NativeAdListener listener;
    private String advertiserName;
    private String bodyText;
    private String socialContext;
    private String callToAction;
    private final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Unlike Audience Network, no ad is fetched and neither onMediaDownloaded nor
     * onLoggingImpression is ever called; the listener only gets onError, onAdLoaded and, after
     * register, onAdClicked.
     */
    public void loadAd(final NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (listener != null) {
                        listener.onError(NativeAdBase.this, new AdError("No placement id"));
                    }
                    return;
                }
                advertiserName = "Ad " + placementId;
                bodyText = "Ad text for " + placementId;
                socialContext = placementId;
                callToAction = "Open " + placementId;
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public boolean hasCallToAction() {
        return callToAction != null;
    }

    /**
     * Always the fixed English word, whereas Audience Network gives it in the device's language.
     */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Taps on the clickable views are reported to the listener as ad clicks. */
    void register(List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAdBase.this);
                    }
                }
            });
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
