// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (SDK-wide settings).
package com.google.android.gms.ads;

public class MobileAds {

    static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
