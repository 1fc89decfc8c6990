package com.valbeno.bgeraserandcutout.Helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import app.ads.appopen.callback.AppOpenContentCallback;

import b.p.g;
import b.p.j;
import b.p.r;
import b.p.s;

import c.c.b.b.a.f;
import c.c.b.b.a.m;
import c.c.b.b.a.v.a_2;

import java.util.Date;

/**
 * Activity callbacks keep currentActivity pointing at the most recently started or resumed
 * activity, which is where the ad is shown.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, j {

  public a_2 appOpenAd = null;
  public a_2.a_3 loadCallback;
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
        s.s.p.a(this);
    }

  /** Request an ad. */
  public void loadAd() {

    // Do not load a new ad while an unexpired one is available.
    if (isAdAvailable()) {
      return;
    }

    try {
        loadCallback =
                new a_2.a_3() {

                    @Override
                    public void a(m loadAdError) {
                        // Handle the error.
                        Log.v(":::err", loadAdError.b);
                    }

                    @Override
                    public void b(Object o) {
                        appOpenAd = (a_2) o;
                        loadTime = (new Date()).getTime();
                    }
                };
        // Request an ad; 1 selects portrait orientation.
        a_2.a(app, AdClass.getAppOpenAdId(app), new f(new f.a_2()), 1, loadCallback);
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
  @r(g.a_2.ON_START)
  public void onStart() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");

        try {
            appOpenAd.b(
                    new AppOpenContentCallback(this));
            appOpenAd.c(currentActivity);
        }catch (Exception ignored){}
    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      // When no ad can be shown, a load starts so that a later start can show one.
      loadAd();
    }
    Log.d("AppOpenManager", "onStart");
  }


}
