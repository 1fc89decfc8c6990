/*
 * Home screen reached from the splash. onCreate asks Play Core for an in-app review flow, then
 * wires four buttons: the store page for rating, MainActivity behind a storage-permission check, a
 * plain-text share of the store link, and a privacy policy page. A refused storage permission
 * brings up a persistent Snackbar whose ENABLE action opens this app's settings page. A granted
 * one triggers nothing, so the user taps start again. Each resume refreshes the native ad, and
 * back finishes the activities sharing this task affinity.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import app.cutout.common.ui.ActivityHelper;
import app.cutout.common.ui.ReviewFailureListener;
import app.cutout.common.ui.ReviewSuccessListener;
import app.cutout.common.util.StorageUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

public class StartActivity
        extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout startButton;
    public RelativeLayout shareButton;
    public RelativeLayout rateButton;
    public RelativeLayout privacyPolicyButton;

    public ActivityHelper activityHelper;
    public ReviewManager reviewManager;

    /**
     * requestReviewFlow runs asynchronously. A successful ReviewInfo goes to a
     * ReviewSuccessListener holding this activity, and a failure goes to the shared
     * ReviewFailureListener.INSTANCE.
     */
    public final void requestReview() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnSuccessListener(new ReviewSuccessListener(this));
        request.addOnFailureListener(ReviewFailureListener.INSTANCE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        Context applicationContext = getApplicationContext();
        // Built from the application context. The review is requested on every onCreate, including
        // a recreation after rotation.
        reviewManager = ReviewManagerFactory.create(applicationContext);
        requestReview();

        activityHelper = new ActivityHelper(this);

        final LinearLayout main = (LinearLayout) findViewById(R.id.main);
        startButton = findViewById(R.id.start);
        shareButton = findViewById(R.id.share);
        rateButton = findViewById(R.id.rateus);
        privacyPolicyButton = findViewById(R.id.privacy_policy);

        rateButton.setOnClickListener(new View.OnClickListener()
                                             {
                                                 public void onClick(View view)
                                                 {
                                                     // Built from getPackageName, so it always points at
                                                     // this app's own store listing.
                                                     String link = "https://play.google.com/store/apps/details?id="+getPackageName();
                                                     try
                                                     {
                                                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                                         return;
                                                     }
                                                     catch (ActivityNotFoundException activityNotFoundException)
                                                     {
                                                         Toast.makeText(StartActivity.this, "You don't have Google Play installed or Internet connection", Toast.LENGTH_SHORT).show();
                                                         return;
                                                     }
                                                 }
                                             }
        );

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checked on every tap. After a grant the result handler below does nothing, so a
                // second tap is needed to open MainActivity.
                if (StorageUtils.hasStoragePermissions(StartActivity.this)) {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));

                } else {
                    StorageUtils.requestStoragePermissions(StartActivity.this);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Started directly, without createChooser; the system resolves a handler for the
                // text/plain send.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-pages.example/Privacy.html"));
                startActivity(browserIntent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StorageUtils' request is the only one handled; any other code is ignored.
        switch (requestCode) {
            case StorageUtils.STORAGE_PERMISSION_REQUEST:
                // Only the first permission's result is checked. An interrupted request gives no
                // results and counts as refused.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // LENGTH_INDEFINITE keeps the Snackbar on R.id.main until it is dismissed or
                    // replaced.
                    Snackbar content = Snackbar.make(findViewById(R.id.main), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE);
                    content.setAction("ENABLE", new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" scheme with this package name selects this app's
                            // details page in system settings.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    ((SnackbarContentLayout) ((ViewGroup) content.getView()).getChildAt(0)).getActionView().setTextColor(Color.RED);
                    ((TextView) content.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    // The two lines above recolor the Snackbar's internal views before it shows:
                    // action text red, message text white.
                    content.show();
                    return;
                }
                // Permission granted: no navigation happens here.
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 555 is handled. A result that is neither RESULT_CANCELED nor RESULT_OK
        // triggers another review request.
        if (requestCode == 555 ) {
            if (resultCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_OK) {
                requestReview();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back exits instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the native ad is placed into fl_adplaceholder again whenever the
        // screen returns to the foreground.
        FrameLayout nativeAdContainer = findViewById(R.id.fl_adplaceholder);

        AdClass.showNativeAd( StartActivity.this , nativeAdContainer ,false);
    }
}
