// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (native ad with media).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /** The placeholder ad has no image for the media and icon views; only the clicks are bound. */
    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        // The adView argument is ignored, whereas Audience Network registers it for the ad.
        register(clickableViews);
    }
}
