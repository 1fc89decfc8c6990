// Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd: loads and
// shows as FullScreenAd says.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // Context and request go unused here, unlike the SDK.
        answerLoad(adUnitId, loadCallback, new InterstitialAd());
    }
}
