package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import app.common.ui.dialog.MessageDialog;
import app.cutout.common.util.StorageUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valbeno.bgeraserandcutout.Activity.StartActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valbeno.bgeraserandcutout.R;

/**
 * Splash screen: starts the ad SDK and analytics, then compares the remote "latest_app_version"
 * with the installed version code to either block on an update dialog or go on to StartActivity.
 */
public class SplashActivity extends AppCompatActivity {
    public FirebaseRemoteConfig mRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AudienceNetworkAds.initialize(SplashActivity.this);
        FirebaseAnalytics.getInstance(SplashActivity.this);

        mRemoteConfig = FirebaseRemoteConfig.getInstance();


        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        mRemoteConfig.setConfigSettingsAsync(configSettings);


        // Without storage permissions this method only requests them and starts no activity.
        if (StorageUtils.hasStoragePermissions(this)) {

            mRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        mRemoteConfig.fetchAndActivate();

                        Log.d(":::", "Fetched value: " + mRemoteConfig.getString("latest_app_version"));


                        // Reads the activated value, then the default. If neither holds the key, the
                        // version is 0.0, which is below any positive installed version code, so
                        // startup continues.
                        double latestVersion = mRemoteConfig.getDouble("latest_app_version");

                        // The cast truncates toward zero: a remote 12.9 becomes 12, so the prompt
                        // shows only when the whole-number part exceeds the installed code.
                        int latestVersionCode = (int) latestVersion;
                        Log.v(":::", "version " + latestVersionCode + " " + getAppVersionCode());

                        if (latestVersionCode > getAppVersionCode()) {
                            Dialog dialog = new MessageDialog(SplashActivity.this, "Please Update the App", "A new version of this app is available. Please update it", false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setCanceledOnTouchOutside(false);
                            // Back and outside touches cannot close the dialog, and this path
                            // never finishes the activity, so an outdated install stops here.
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {

                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();
                        }
                    } else {
                        // A failed fetch (e.g. no network) goes on as when no update is needed.
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        finish();
                    }
                }
            });
        } else {
            StorageUtils.requestStoragePermissions(this);
        }


        // Logged right after the asynchronous fetch starts, so it shows the value held before that
        // fetch completes.
        Log.d(":::", "Default value: " + mRemoteConfig.getString("latest_app_version"));
    }

    /**
     * Returns this package's versionCode, or -1 if the package manager cannot find it.
     */
    public final int getAppVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }


}
