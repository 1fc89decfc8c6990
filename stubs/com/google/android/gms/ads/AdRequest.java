// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the request a load sends).
// This machine cannot have the SDK; the project only builds plain requests.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    /**
     * Unlike the SDK's Builder, this one takes no keywords, content URL or extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
