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

import b.d.a.b.f.b.k3;
import b.d.a.b.g.h;
import b.d.b.c_2;
import b.d.b.u.e_2;
import b.d.b.u.f;
import b.d.b.u.k;
import b.d.b.u.n;
import b.d.b.u.p.m;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valbeno.bgeraserandcutout.R;

/**
 * Splash screen: starts the ad SDK and analytics, then compares the remote "latest_app_version"
 * with the installed version code to either block on an update dialog or go on to Main0Activity.
 */
public class SplashActivity extends AppCompatActivity {
    public f mRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AudienceNetworkAds.initialize(SplashActivity.this);
        FirebaseAnalytics.getInstance(SplashActivity.this);

        mRemoteConfig = c_2.e().a(n.class).a();


        k.b_2 settingsBuilder = new k.b_2();
        k configSettings = new k(settingsBuilder, null);
        k3.a(mRemoteConfig.b_4,new e_2(mRemoteConfig,configSettings));


        // Without storage permissions this method only requests them and starts no activity.
        if (StorageUtils.hasStoragePermissions(this)) {

            mRemoteConfig.a().a(new b.d.a.b.g.c_2<Void>() {
                @Override
                public void a(h<Void> task) {
                    if (task.d()) {
                        mRemoteConfig.a().a(mRemoteConfig.b_4,new b.d.b.u.b_2(mRemoteConfig));

                        Log.d(":::", "Fetched value: " + mRemoteConfig.a("latest_app_version"));

                        m config = mRemoteConfig.g;

                        // Looks in config.c first, then config.d. If neither holds the key, the
                        // version is 0.0, which is below any positive installed version code, so
                        // startup continues.
                        Double val = m.a(config.c, "latest_app_version");
                        double dou;

                        if (val != null) {
                            config.a("latest_app_version", m.a(config.c));
                            dou = val;
                        } else {
                            val = m.a(config.d, "latest_app_version");
                            if (val != null) {
                                dou = val;
                            } else {
                                m.a("latest_app_version", "Double");
                                dou = 0.0;
                            }
                        }

                        // The cast truncates toward zero: a remote 12.9 becomes 12, so the prompt
                        // shows only when the whole-number part exceeds the installed code.
                        int latestVersionCode = (int) dou;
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

                            startActivity(new Intent(SplashActivity.this, Main0Activity.class));
                            finish();
                        }
                    }
                }
            });
        } else {
            StorageUtils.requestStoragePermissions(this);
        }


        // Logged right after the asynchronous fetch starts, so it shows the value held before that
        // fetch completes.
        Log.d(":::", "Default value: " + mRemoteConfig.a("latest_app_version"));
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
