/*
 * Holds the app's AdMob banner, interstitial and native ads in shared static fields, with helpers
 * that load and show them. Ad unit ids come from AdPrefs and are returned only when the stored
 * "ads" value equals liveAdsCode; otherwise a null id is handed to the SDK. Each show method
 * displays whatever an earlier load left in its field and then starts the next load, so the first
 * call after start-up normally shows nothing. Load callbacks fill the fields asynchronously, and
 * every load method swallows its exceptions. A native library is loaded when the class initializes
 * and backs the native methods.
 */
package com.valbeno.bgeraserandcutout.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valbeno.bgeraserandcutout.R;

import org.json.JSONObject;

import java.util.Collections;

public class AdClass {

    /**
     * Shared between load and show calls: loads write these fields from SDK callbacks or directly,
     * and the show methods read them later, so they are null until a first load succeeds.
     */
    public static AdView bannerAd;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    /** The last ads-settings reply the splash received; AdPrefs keeps what the getters below read. */
    public static JSONObject admobData;
    /**
     * Compared against the stored "ads" value by every id getter; any other value, for example 0,
     * makes the getters return null.
     */
    public static int liveAdsCode = 1;

    static {
        // Runs once, when the class is first initialized; the native methods below can only be
        // called after this library has loaded.
        System.loadLibrary("bgeraserandcutout");
    }

    public native static String testBannerAd();
    public native static String testIntAd();
    public native static String testAppOpenAd();
    public native static String testNativeAd();
    public static native String adsApi();


    // An ad unit id is only returned while the "ads" setting equals liveAdsCode.
    public static String getNativeAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (AdPrefs.getInt(ctx, "ads", 0) == liveAdsCode) {
            adUnit = AdPrefs.getString(ctx, "native");
            type = "live";
        }
        // With ads not live the id stays null and type stays empty, so the tag reads "===Native"
        // and the message starts with "null".
        Log.v("===" + type + "Native", adUnit + "  " + AdPrefs.getInt(ctx, "ads", 0));
        return adUnit;
    }

    public static String getInterstitialAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (AdPrefs.getInt(ctx, "ads", 0) == liveAdsCode) {
            adUnit = AdPrefs.getString(ctx, "Interstitial");
            type = "live";
        }
        Log.v("===" + type + "Int", adUnit + "  " + AdPrefs.getInt(ctx, "ads", 0));
        return adUnit;
    }

    public static String getBannerAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (AdPrefs.getInt(ctx, "ads", 0) == liveAdsCode) {
            adUnit = AdPrefs.getString(ctx, "banner");
            type = "live";
        }
        Log.v("===" + type + "Banner", adUnit + "  " + AdPrefs.getInt(ctx, "ads", 0));
        return adUnit;
    }

    public static String getAppOpenAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (AdPrefs.getInt(ctx, "ads", 0) == liveAdsCode) {
            adUnit = AdPrefs.getString(ctx, "appopen");
            type = "live";
        }
        Log.v("===" + type + "Appopen", adUnit + "  " + AdPrefs.getInt(ctx, "ads", 0));
        return adUnit;
    }


    /**
     * Returns false when there is no active network; a connection that is still being set up
     * already counts as available.
     */
    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Each call replaces bannerAd with a new view, so a banner already added to a layout keeps
     * showing while the next one loads. ctx must be an Activity because getAdSize reads its window
     * manager.
     */
    public static void loadBannerAd(Context ctx) {
        try {
            bannerAd = new AdView(ctx);
            AdSize adSize = getAdSize((Activity) (ctx));
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId(getBannerAdId(ctx));

            AdRequest.Builder bld = new AdRequest.Builder();
            AdRequest adr = bld.build();
            bannerAd.loadAd(adr);
        }catch (Exception ignored){}
    }

    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 1080 px at density 2.75 gives 392.7, stored as 392.
        int adWidth = (int) (widthPixels / density);

        AdSize bannerSize = AdSize.BANNER;
        Handler uiHandler = new Handler(Looper.getMainLooper());

        // Determine the screen height in dp, or -1 when it cannot be read.
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                .getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int screenHeight;
        // If the resources, their display metrics or their configuration are null, the height
        // stays -1 and the method returns AdSize.INVALID.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? displayMetrics.heightPixels : displayMetrics.widthPixels)
                    / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        // Adaptive banner height for the width, kept between 50dp and 15% of the screen height (at most 90dp).
        AdSize adSize;
        if (screenHeight == -1) {
            adSize = AdSize.INVALID;
        } else {
            // The cap is 15% of the screen height but never above 90; a 807 dp tall screen gives
            // round(121.05) = 121, so the cap is 90.
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int adHeight;
            // Each width band scales a standard banner ratio or uses a fixed height. 700 dp gives
            // round(700 / 728 * 90) = 87; 392 dp falls to the last branch and gives round(392 /
            // 320 * 50) = 61.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0F * 50.0F);
            }
            // The height is clamped into the range from 50 to maxHeight, with the lower bound
            // winning when maxHeight is below 50; for 392 dp it stays 61, so the size is 392 x 61.
            int height = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new AdSize(adWidth, height);
        }
        return adSize;
    }

    /**
     * A successful load sets interstitialAd and a failed load or a show clears it. So
     * showInterstitialAd shows each loaded ad once.
     */
    public static void loadInterstitialAd(Context ctx) {
        try {
            AdRequest.Builder bld = new AdRequest.Builder();
            // This request configuration is global to the Mobile Ads SDK, so it applies to every
            // later banner, native and app-open request too, not only this interstitial.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                    .setTestDeviceIds(Collections.singletonList("B3EEABB8EE11C2BE770B684D95219ECB")).build());
            AdRequest adR = bld.build();
            String adUnit = getInterstitialAdId(ctx);
            InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError intAdErr) {
                    // Clearing the field on failure makes showInterstitialAd skip showing until a
                    // later load succeeds.
                    interstitialAd = null;
                    Log.v("===native loadAdError", intAdErr.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            };
            // The ad unit is null unless ads are live, and then the load fails. Any exception from
            // the load is swallowed by the outer catch.
            InterstitialAd.load(ctx, adUnit, adR, loadCallback);
        }catch (Exception ignored){}
    }

    /**
     * Unlike the interstitial, no failure handler exists here, so a failed load leaves the
     * previous nativeAd in place. Each success overwrites it.
     */
    public static void loadNativeAd(Context ctx) {
        try {
            String adUnit = getNativeAdId(ctx);
            NativeAd.OnNativeAdLoadedListener listener = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    nativeAd = ad;
                }
            };
            AdLoader adLoader = new AdLoader.Builder(ctx, adUnit).forNativeAd(listener).build();
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adLoader.loadAd(adRequest);
        }catch (Exception ignored){}
    }



    /**
     * The layout must contain ad_media, ad_headline, ad_body, ad_call_to_action and ad_app_icon.
     * Any exception leaves the view partly filled.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The media view has to be registered before the getMediaView call further down. These
        // steps come before the try, so a layout lacking ad_media throws to the caller instead of
        // being swallowed.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
       ((MediaView)(adView.findViewById(R.id.ad_media))).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        try {
            TextView headlineView = (TextView) adView.getHeadlineView();
            String headline = nativeAd.getHeadline();
            headlineView.setText(headline);

            // These assets may be missing, so check before trying to display them.
            String body = nativeAd.getBody();
            // A missing body is hidden with INVISIBLE, which keeps its space in the layout, while
            // a missing icon below uses GONE and frees its space.
            if (body == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                TextView bodyView = (TextView) adView.getBodyView();
                String bodyText = nativeAd.getBody();
                bodyView.setText(bodyText);
            }
            String callToAction = nativeAd.getCallToAction();
            if (callToAction == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                Button callToActionView = (Button) adView.getCallToActionView();
                String callToActionText = nativeAd.getCallToAction();
                callToActionView.setText(callToActionText);
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Tells the Google Mobile Ads SDK that the native ad view has been populated with this ad.
            adView.setNativeAd(nativeAd);

            // Get the video controller for the native ad.
            // Null media content throws here. The outer catch swallows it after the view has
            // already been bound to the ad.
            VideoController videoController = nativeAd.getMediaContent().getVideoController();
            if (videoController.hasVideoContent()) {
                // The video controller calls this object when events occur in the video lifecycle.
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    // The callback is registered with an empty onVideoEnd, so the end of a video
                    // triggers no action.
                    @Override
                    public void onVideoEnd() {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Offline, neither the current banner is shown nor a new one loaded. Online, the last loaded
     * view is moved into bannerLayout and then bannerAd is replaced by a fresh load.
     */
    public static void showBannerAd(Context ctx, RelativeLayout bannerLayout) {
        Log.v("===show Ad Banner", "=== Banner");
        if (isNetworkAvailable(ctx)) {
            if (bannerAd != null) {
                bannerLayout.removeAllViews();
                bannerLayout.addView(bannerAd);
            }
            loadBannerAd(ctx);
        }
    }

    /**
     * ctx must be an Activity for show. The reload runs whether or not an ad was shown, so each
     * call also starts a new interstitial request.
     */
    public static void showInterstitialAd(Context ctx) {
        Log.v("===show Ad Int", "=== Interstitial");
        if (interstitialAd != null) {
            interstitialAd.show((Activity) ctx);
            interstitialAd = null;
        }
        loadInterstitialAd(ctx);
    }

    /**
     * smallAd picks the google_small_native layout, otherwise ad_unified; both must hold the views
     * populateNativeAdView looks up. nativeAd is not cleared after display, so the same ad can
     * appear again until a new load replaces it.
     */
    public static void showNativeAd(Context ctx, FrameLayout nativeLayout, boolean smallAd) {

        if (isNetworkAvailable(ctx)) {
            if (nativeAd != null) {

                NativeAdView adView = (smallAd)?
                        (NativeAdView) LayoutInflater.from(ctx)
                                .inflate(R.layout.google_small_native, null):
                        (NativeAdView) LayoutInflater.from(ctx)
                                .inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);

                nativeLayout.removeAllViews();
                nativeLayout.addView(adView);
            }
            // The next native ad is requested after the current one is placed, so it only appears
            // on a later call.
            loadNativeAd(ctx);

        }
    }

}
