package com.valbeno.bgeraserandcutout.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.RemoteException;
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

import c.c.b.b.a.e;
import c.c.b.b.a.f;
import c.c.b.b.a.g;
import c.c.b.b.a.i;
import c.c.b.b.a.m;
import c.c.b.b.a.o;
import c.c.b.b.a.s;
import c.c.b.b.a.u.b_2;
import c.c.b.b.a.u.c_2;
import c.c.b.b.a.z.b.g1;
import c.c.b.b.i.a.as;
import c.c.b.b.i.a.cr;
import c.c.b.b.i.a.cu;
import c.c.b.b.i.a.fu;
import c.c.b.b.i.a.gu;
import c.c.b.b.i.a.hr;
import c.c.b.b.i.a.jr;
import c.c.b.b.i.a.lq;
import c.c.b.b.i.a.o50;
import c.c.b.b.i.a.p80;
import c.c.b.b.i.a.q80;
import c.c.b.b.i.a.se0;
import c.c.b.b.i.a.tt;
import c.c.b.b.i.a.ut;
import c.c.b.b.i.a.w20;
import c.c.b.c.a_2;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valbeno.bgeraserandcutout.R;

import java.util.Objects;

/**
 * Keeps one banner, interstitial and native ad in static fields shared by every screen. Each show
 * method displays what an earlier call loaded, then starts the next load.
 */
public class AdClass {

    public static i bannerAd;
    public static b_2 interstitialAd;
    public static c.c.b.b.a.c0.b_2 nativeAd;
    /**
     * The "ads" setting must equal this value for the ad unit getters to return an id. Any other
     * value makes them return null.
     */
    public static int liveAdsCode = 1;

    static {
        // Runs once when the class is first used, so the library is loaded before any native
        // method below can be called.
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
        if (a_2.s(ctx, "ads", 0) == liveAdsCode) {
            adUnit = a_2.t(ctx, "native");
            type = "live";
        }
        Log.v("===" + type + "Native", adUnit + "  " + a_2.s(ctx, "ads", 0));
        return adUnit;
    }

    /**
     * Follows the same rule as getNativeAdId: it returns null unless the "ads" setting equals
     * liveAdsCode. The banner and app-open getters follow it too.
     */
    public static String getInterstitialAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (a_2.s(ctx, "ads", 0) == liveAdsCode) {
            adUnit = a_2.t(ctx, "Interstitial");
            type = "live";
        }
        Log.v("===" + type + "Int", adUnit + "  " + a_2.s(ctx, "ads", 0));
        return adUnit;
    }

    public static String getBannerAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (a_2.s(ctx, "ads", 0) == liveAdsCode) {
            adUnit = a_2.t(ctx, "banner");
            type = "live";
        }
        Log.v("===" + type + "Banner", adUnit + "  " + a_2.s(ctx, "ads", 0));
        return adUnit;
    }

    public static String getAppOpenAdId(Context ctx) {
        String adUnit = null;
        String type = "";
        if (a_2.s(ctx, "ads", 0) == liveAdsCode) {
            adUnit = a_2.t(ctx, "appopen");
            type = "live";
        }
        Log.v("===" + type + "Appopen", adUnit + "  " + a_2.s(ctx, "ads", 0));
        return adUnit;
    }


    /**
     * A network that is still connecting counts as available. With no active network this returns
     * false.
     */
    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * The cast in getAdSize means ctx must be an Activity. Any exception here is swallowed, so a
     * failed load only shows up as a missing banner.
     */
    public static void loadBannerAd(Context ctx) {
        try {
            bannerAd = new i(ctx);
            g adSize = getAdSize((Activity) (ctx));
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId(getBannerAdId(ctx));

            f.a_2 bld = new f.a_2();
            f adr = new f(bld);
            bannerAd.a(adr);
        }catch (Exception ignored){}
    }

    public static g getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // This is the width in dp. For example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        g bannerSize = g.i;
        Handler uiHandler = se0.b;

        // Determine the screen height in dp, or -1 when it cannot be read.
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                .getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int screenHeight;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            screenHeight = Math.round((orientation == orientation ? displayMetrics.heightPixels : displayMetrics.widthPixels)
                    / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        // Adaptive banner height for the width, kept between 50dp and 15% of the screen height (at most 90dp).
        g adSize;
        if (screenHeight == -1) {
            // If the screen height could not be read, a preset size is used instead of the
            // computed one.
            adSize = g.q;
        } else {
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int adHeight;
            // Wide screens scale the 728x90 proportions and mid-width screens scale 468x60. The
            // bands between them use fixed heights of 81 and 68.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                // For example, a 411dp width gives 411 / 320 * 50 = 64.2, which rounds to 64.
                adHeight = Math.round(adWidth / 320.0F * 50.0F);
            }
            // With a 640dp screen the cap is min(90, 96) = 90. A computed 64 stays 64, while
            // anything under 50 is raised to 50.
            int height = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new g(adWidth, height);
        }
        adSize.d = true;
        return adSize;
    }

    /**
     * A successful load sets interstitialAd and a failed load clears it. So showInterstitialAd
     * only ever shows a loaded ad.
     */
    public static void loadInterstitialAd(Context ctx) {
        try {
            tt bld = new tt();
            bld.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            ut adR = new ut(bld);
            String adUnit = getInterstitialAdId(ctx);
            c_2 loadCallback = new c_2() {
                @Override
                public void a(m intAdErr) {
                    interstitialAd = null;
                    Log.v("===native loadAdError", intAdErr.b);
                }

                @Override
                public void b(Object o) {
                    interstitialAd = (b_2) o;
                }
            };
            // The ad unit is null unless ads are live. Any exception from these checks or from the
            // load is swallowed by the outer catch.
            o.i(ctx, "Context cannot be null.");
            o.i(adUnit, "AdUnitId cannot be null.");
            o.i(loadCallback, "LoadCallback cannot be null.");
            new w20<>(ctx, adUnit).d(adR, loadCallback);
        }catch (Exception ignored){}
    }

    /**
     * nativeAd is replaced only when a new ad loads. On failure the previous ad stays in place.
     */
    public static void loadNativeAd(Context ctx) {
        try {
            String adUnit = getNativeAdId(ctx);
            o.i(ctx, "context cannot be null");
            hr adFactory = jr.f.b;
            o50 adapterCreator = new o50();
            Objects.requireNonNull(adFactory);
            as loaderBuilder = (as) new cr(adFactory, ctx, adUnit, adapterCreator).d(ctx, false);
            c.c.b.b.a.c0.b_2.c_2 listener = new c.c.b.b.a.c0.b_2.c_2() {
                @Override
                public void onNativeAdLoaded(c.c.b.b.a.c0.b_2 ad) {
                    nativeAd = ad;
                }
            };
            try {
                // If the listener cannot be added, the failure is only logged. The loader is still
                // built and the request is still sent.
                loaderBuilder.m3(new q80(listener));
            } catch (RemoteException e) {
                g1.k("Failed to add google native ad listener", e);
            }
            e adLoader;
            // Both paths assign adLoader, so the request below always has a loader to call.
            try {
                adLoader = new e(ctx, loaderBuilder.b(), lq.a);
            } catch (RemoteException e) {
                g1.h("Failed to build AdLoader.", e);
                gu fallbackLoader = new gu();
                adLoader = new e(ctx, new fu(fallbackLoader), lq.a);
            }
            f.a_2 builder1 = new f.a_2();
            f adRequest = new f(builder1);
            adLoader.a(adRequest);
        }catch (Exception ignored){}
    }



    /**
     * The layout must contain ad_media, ad_headline, ad_body, ad_call_to_action and ad_app_icon.
     * nativeAd must be a p80, because the asset reads cast to it. Any exception leaves the view
     * partly filled.
     */
    public static void populateNativeAdView(c.c.b.b.a.c0.b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
       ((MediaView)(adView.findViewById(R.id.ad_media))).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.getMediaView().setMediaContent(nativeAd.a());

        try {
            TextView headlineView = (TextView) adView.getHeadlineView();
            String headline;
            try {
                headline = ((p80) nativeAd).a.t();
            } catch (RemoteException e) {
                g1.h("", e);
                headline = null;
            }
            headlineView.setText(headline);

            // These assets may be missing, so check before trying to display them.
            String body;
            try {
                body = ((p80) nativeAd).a.l();
            } catch (RemoteException e) {
                g1.h("", e);
                body = null;
            }
            // A missing body or call to action uses INVISIBLE, so the view keeps its space. A
            // missing icon uses GONE, so the view collapses.
            if (body == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                TextView bodyView = (TextView) adView.getBodyView();
                String bodyText;
                try {
                    bodyText = ((p80) nativeAd).a.l();
                } catch (RemoteException e) {
                    g1.h("", e);
                    bodyText = null;
                }
                bodyView.setText(bodyText);
            }
            String callToAction;
            try {
                callToAction = ((p80) nativeAd).a.m();
            } catch (RemoteException e) {
                g1.h("", e);
                callToAction = null;
            }
            if (callToAction == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                Button callToActionView = (Button) adView.getCallToActionView();
                String callToActionText = null;
                try {
                    callToActionText = ((p80) nativeAd).a.m();
                } catch (RemoteException e) {
                    g1.h("", e);
                }
                callToActionView.setText(callToActionText);
            }
            if (((p80) nativeAd).c_4 == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(((p80) nativeAd).c_4.b);
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Tells the Google Mobile Ads SDK that the native ad view has been populated with this ad.
            adView.setNativeAd(nativeAd);

            // Get the video controller for the native ad.
            cu vc = ((cu)(nativeAd.a())) ;
            // Null media content throws here. The outer catch swallows it after the view has
            // already been bound to the ad.
            Objects.requireNonNull(vc);
            try {
                if ( vc.a.e() != null) {
                    vc.b.b(vc.a.e());
                }
            } catch (RemoteException e) {
                g1.h("Exception occurred while getting video controller", e);
            }
            s videoController = vc.b;
            boolean hasVideo = false;
            // The controller's field is read under its own lock.
            synchronized (videoController.a) {
                if (videoController.b != null) {
                    hasVideo = true;
                }
            }
            if (hasVideo) {
                // The video controller calls this object when events occur in the video lifecycle.
                videoController.a(new s.a_2() {
                    @Override
                    public void a() {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The banner loaded by an earlier call is shown first, then the next one is loaded. The very
     * first call therefore shows nothing. When offline, neither step happens.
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
     * ctx must be an Activity. Unlike the banner and native paths, there is no network check here.
     */
    public static void showInterstitialAd(Context ctx) {
        Log.v("===show Ad Int", "=== Interstitial");
        if (interstitialAd != null) {
            interstitialAd.c((Activity) ctx);
        }
        loadInterstitialAd(ctx);
    }

    /**
     * smallAd chooses the compact layout. The ad shown is the one loaded by an earlier call, and
     * the next load starts afterwards.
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
            loadNativeAd(ctx);

        }
    }

}
