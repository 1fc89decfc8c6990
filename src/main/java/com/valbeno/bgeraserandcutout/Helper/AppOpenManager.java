package com.valbeno.bgeraserandcutout.Helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.appopen.callback.AppOpenContentCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Activity callbacks keep currentActivity pointing at the most recently started or resumed
 * activity, which is where the ad is shown.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  public AppOpenAd appOpenAd = null;
  public AppOpenAd.AppOpenAdLoadCallback loadCallback;
  public Activity currentActivity;
    public final App app;
  /**
   * This flag is static, so it is shared by all instances. onStart shows nothing while it is true.
   */
  public static boolean isShowingAd = false;
  /**
   * This stays 0 until the first load succeeds. appOpenAd is still null then, so isAdAvailable
   * returns false.
   */
  public long loadTime = 0;

    public AppOpenManager(App app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

  /** Request an ad. */
  public void loadAd() {

    // Do not load a new ad while an unexpired one is available.
    if (isAdAvailable()) {
      return;
    }

    try {
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.v(":::err", loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                };
        // Request an ad in portrait orientation.
        AppOpenAd.load(app, AdClass.getAppOpenAdId(app), new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }catch (Exception ignored){}
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // A loaded ad is treated as expired after four hours.
    boolean wasLoadTimeLessThanFourHoursAgo = (new Date()).getTime() - loadTime < (1000 * 60 * 60 * 4);
    return (appOpenAd != null && wasLoadTimeLessThanFourHoursAgo);
  }



  @Override
  public void onActivityCreated(Activity activity, Bundle b) {}

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Any destroyed activity clears this field, not only the current one.
    currentActivity = null;
  }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle b) {

    }

  /** LifecycleObserver method that shows the app open ad if one isn't already showing. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");

        try {
            appOpenAd.setFullScreenContentCallback(
                    new AppOpenContentCallback(this));
            appOpenAd.show(currentActivity);
        }catch (Exception ignored){}
    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      // When no ad can be shown, a load starts so that a later start can show one.
      loadAd();
    }
    Log.d("AppOpenManager", "onStart");
  }


}
