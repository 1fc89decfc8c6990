// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (banner height in dp).
package com.facebook.ads;

public class AdSize {

    /** Full-width banner, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
