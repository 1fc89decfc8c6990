/*
 * Splash screen that sets its layout and, 1000 ms after creation, hands itself to a SplashRunnable
 * on a Handler. sendPackageRequest posts this package name to the ad API and stores the JSON reply
 * in AdClass.admobData and AdPrefs. initAndLoadAd preloads native, banner and interstitial ads.
 * When storage permission is held, it also loads an app-open ad into an AdLoadCallback; otherwise
 * navigateToStart opens StartActivity after delayMillis and finishes this screen.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import app.cutout.common.ui.AdLoadCallback;
import app.cutout.common.ui.SplashRunnable;
import app.cutout.common.util.StorageUtils;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.Helper.AdPrefs;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in ms used by navigateToStart(false), so navigation happens 2000 ms after that call.
     */
    public int delayMillis = 2000;
    public AppOpenAd adLoader = null;
    /**
     * Set in initAndLoadAd just before AppOpenAd.load, which reports the load outcome to it.
     */
    public AppOpenAd.AppOpenAdLoadCallback adCallback;
    /**
     * Set to this activity in onCreate.
     */
    public Context context;

    /**
     * Posts this app's package name with operation "get_package" to AdClass.adsApi(). A successful
     * reply ends up in AdClass.admobData and in AdPrefs, which the ad unit getters read.
     */
    public void sendPackageRequest() {

        // Becomes the JSON body with two keys: "packagename" holding this app's package and
        // "operation" holding "get_package".
        HashMap<String, String> postparams = new HashMap<String, String>();
        postparams.put("packagename", this.getPackageName());
        postparams.put("operation", "get_package");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdClass.adsApi(), new JSONObject(postparams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AdClass.admobData = response;
                AdPrefs.save(SplashActivity.this, response);
            }
        }, new Response.ErrorListener() {
            // Errors are dropped, so AdClass.admobData and AdPrefs keep whatever they held before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Overrides Volley's headers to declare the JSON content type.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Each call builds a new RequestQueue with its own disk cache under cacheDir/volley rather
        // than reusing one.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File cacheDirectory = new File(getApplicationContext().getCacheDir(), "volley");
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDirectory), network);

        // Stop any running dispatchers, then start the cache dispatcher and the network dispatchers.
        requestQueue.start();

        // Enqueue the request on the cache queue or, if it must not be cached, on the network queue.
        requestQueue.add(jsonObjectRequest);
    }

    public void initAndLoadAd() {
        AdClass.loadNativeAd(SplashActivity.this);
        AdClass.loadBannerAd(SplashActivity.this);
        AdClass.loadInterstitialAd(SplashActivity.this);

        // Without storage permissions no app-open ad is requested, and only the delayed navigation
        // runs.
        if (StorageUtils.hasStoragePermissions(this)) {
            try {
                adCallback = new AdLoadCallback(SplashActivity.this);
                String adUnitId = AdClass.getAppOpenAdId(this);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                // Loads asynchronously; the result reaches adCallback later, not this method.
                AppOpenAd.load(SplashActivity.this, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, adCallback);
            } catch (Exception e) {
                Log.v("===catch", "" + e.getMessage());
                navigateToStart(false);
            }
        } else {
            navigateToStart(false);
        }

    }

    /**
     * true opens StartActivity and finishes at once; false waits delayMillis on a Handler first.
     * Either way finish removes the splash from the back stack.
     */
    public void navigateToStart(boolean navigateDirectly) {
        if (navigateDirectly) {
            Intent homepage = new Intent(SplashActivity.this, StartActivity.class);
            startActivity(homepage);
            finish();
        } else {
            // new Handler() binds to the Looper of the calling thread, so the runnable runs on
            // that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent homepage = new Intent(SplashActivity.this, StartActivity.class);
                    startActivity(homepage);
                    finish();
                }
            }, delayMillis);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = SplashActivity.this;
        // The runnable receives this activity and runs 1000 ms after onCreate.
        new Handler().postDelayed(new SplashRunnable(this),1000);

    }
}
