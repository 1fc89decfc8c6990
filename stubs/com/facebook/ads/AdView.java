// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (banner view). A load answers
// its listener on the main looper: with a placement id the banner shows a plain placeholder text
// made from that id and reports onAdLoaded; with a null or empty id it stays empty and reports
// onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Unlike Audience Network, no request is sent and the config carries only the listener, so the
     * placement id alone decides the outcome.
     */
    public void loadAd(final AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (placementId == null || placementId.isEmpty()) {
                    if (config.listener != null) {
                        config.listener.onError(AdView.this, new AdError("No placement id"));
                    }
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("Ad " + placementId);
                addView(text);
                if (config.listener != null) {
                    config.listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
