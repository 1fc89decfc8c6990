// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (size of a banner, in dp).
package com.google.android.gms.ads;

public final class AdSize {

    /** 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** A size that makes a banner request fail. */
    public static final AdSize INVALID = new AdSize(0, 0);

    /**
     * There are no getWidth or getHeight getters here, unlike the SDK's AdSize.
     */
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
