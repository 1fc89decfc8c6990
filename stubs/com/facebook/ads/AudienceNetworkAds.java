// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (SDK start-up).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** The stand-in ads need no SDK state, so there is nothing to start. */
    public static void initialize(Context context) {
    }
}
