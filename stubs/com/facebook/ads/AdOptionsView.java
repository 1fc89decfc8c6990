// Stand-in for Facebook Audience Network's com.facebook.ads.AdOptionsView (the ad-choices badge of
// a native ad). A real View that shows a small plain "Ad" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdOptionsView extends FrameLayout {

    /**
     * Both ad arguments are ignored here, while Audience Network's badge is tied to the ad it is
     * given.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label);
    }
}
