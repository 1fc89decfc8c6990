// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAd (native ad with an icon
// and no media).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    /** The placeholder ad has no image for the icon view; only the clicks are bound. */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        // The adView argument is ignored, whereas Audience Network registers it for the ad.
        register(clickableViews);
    }
}
