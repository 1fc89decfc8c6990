/*
 * Shows an image whose location arrives as the "imageToShare-uri" intent extra, and lets the user
 * share it, delete it, or leave, with a native banner ad below it. onCreate first removes leftover
 * scratch files, then starts an asynchronous ad load whose listener later calls showNativeAd, and
 * finally copies the extra into imagePath, shareUrl and imageUri. onClick dispatches on the tapped
 * view's id. The share cases read and rewrite shareUrl, while delete reads imageUri. Delete, back
 * and the system back key all start another activity and finish this one.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Activity.MainActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SaveImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw "imageToShare-uri" extra, kept only so onCreate can parse it for display and for
     * imageUri.
     */
    public String imagePath;
    public String shareUrl;
    /**
     * Parsed form of imagePath; the delete case takes its path component as the file to remove.
     */
    public Uri imageUri;
    /**
     * The ad being loaded; onAdLoaded compares the callback's ad against this field before showing
     * anything.
     */
    public NativeBannerAd nativeBannerAd;
    /**
     * Set in showNativeAd to the layout container that receives the inflated ad view.
     */
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    public String logTag = ":::";

    /**
     * Called from onAdLoaded once the ad has data. It detaches the ad from any earlier view and
     * inflates a fresh banner layout into the container. It then fills that layout from the ad's
     * metadata and registers it so the SDK can track clicks and impressions.
     */
    public final void showNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregistering first keeps the ad bound to only the view registered at the end of this
        // method.
        nativeBannerAd.unregisterView();

        // Add the AdOptionsView
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(SaveImageActivity.this);
        // Inflated with attachToRoot false so the layout params come from adContainer, then added
        // explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(SaveImageActivity.this, nativeBannerAd, adContainer);
        // The choices container is cleared so only one AdOptionsView sits at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon is passed as the media view, and only the title and the button are registered
        // as clickable; the social context and sponsored label do not open the ad.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    /**
     * Checks only whether the package is known to the package manager. getPackageInfo throws
     * NameNotFoundException for an unknown name, which is turned into false.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the default back behaviour without calling super. It always opens MainActivity and
     * finishes this screen, so back never returns to whatever screen was beneath. The back button
     * in the layout reuses this method.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SaveImageActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // The WhatsApp, Facebook, Twitter and Instagram cases share one pattern. Each checks that
        // the target package is installed, pins the send intent to it with setPackage, and wraps
        // it in a chooser. Otherwise it shows a toast naming the missing app.
        switch (v.getId()) {


            case R.id.whatsup:
                if (isAppInstalled("com.whatsapp")) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.setPackage("com.whatsapp");
                        // Lets the receiving app read the content URI attached below without
                        // holding storage permission itself.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= 23) {
                            shareUrl = shareUrl.replaceAll("file://", "");
                            Log.v(":::shareurl", "" + shareUrl);
                            File fileWithinMyDir = new File(shareUrl);
                            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", fileWithinMyDir);
                            share.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(share, "Share to Whatsapp"));
                        } else {
                            try {

                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                                startActivity(Intent.createChooser(share, "Share to Whatsapp"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this, "Whatsapp App is not installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.facebook:

                if (isAppInstalled("com.facebook.katana")) {
                    // Unlike the WhatsApp case, the intent is built before the try, but it is only
                    // configured there, so the same exceptions still reach the catch below.
                    Intent share2 = new Intent(Intent.ACTION_SEND);
                    share2.setType("image/*");
                    share2.setPackage("com.facebook.katana");
                    share2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            shareUrl = shareUrl.replaceAll("file://", "");
                            Log.v(":::shareurl", "" + shareUrl);
                            File fileWithinMyDir = new File(shareUrl);
                            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", fileWithinMyDir);
                            share2.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(share2, "Share to Facebook"));
                        } else {
                            try {
                                share2.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                                startActivity(Intent.createChooser(share2, "Share to Facebook"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this, "Facebook App is not installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.twitter:

                if (isAppInstalled("com.twitter.android")) {
                    Intent share2 = new Intent(Intent.ACTION_SEND);
                    share2.setType("image/*");
                    share2.setPackage("com.twitter.android");
                    share2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            shareUrl = shareUrl.replaceAll("file://", "");
                            Log.v(":::shareurl", "" + shareUrl);
                            File fileWithinMyDir = new File(shareUrl);
                            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", fileWithinMyDir);
                            share2.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(share2, "Share to Twitter"));
                        } else {
                            try {
                                share2.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                                startActivity(Intent.createChooser(share2, "Share to Twitter"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this, "Twitter App is not installed", Toast.LENGTH_LONG).show();
                }

                break;


            case R.id.instagram:
                if (isAppInstalled("com.instagram.android")) {
                    try {
                        Intent share3 = new Intent(Intent.ACTION_SEND);
                        share3.setType("image/*");
                        share3.setPackage("com.instagram.android");
                        share3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= 23) {
                            shareUrl = shareUrl.replaceAll("file://", "");
                            Log.v(":::shareurl", "" + shareUrl);
                            File fileWithinMyDir = new File(shareUrl);
                            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", fileWithinMyDir);
                            share3.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(share3, "Share to Instagram"));
                        } else {
                            try {
                                share3.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                                startActivity(Intent.createChooser(share3, "Share to Instagram"));
                            } catch (Exception ex) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this, "Instagram App is not installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.share:
                try {
                    Intent ssshare = new Intent(Intent.ACTION_SEND);
                    ssshare.setType("image/*");
                    ssshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (Build.VERSION.SDK_INT >= 23) {
                        shareUrl = shareUrl.replaceAll("file://", "");
                        Log.v(":::shareurl", "" + shareUrl);
                        File fileWithinMyDir = new File(shareUrl);
                        Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", fileWithinMyDir);
                        ssshare.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(ssshare, "Share to"));
                    } else {
                        try {
                            ssshare.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));
                            startActivity(Intent.createChooser(ssshare, "Share to"));
                        } catch (Exception ex) {
                            Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.delete:

                File fdelete = new File(imageUri.getPath());
                if (fdelete.exists()) {


                    // The file is removed through StorageUtils together with its MediaStore entry,
                    // so galleries stop listing it.
                    StorageUtils.deleteFromMediaStore(getContentResolver(),fdelete);

                    Toast.makeText(SaveImageActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not anything was deleted, so the user always lands on
                // GalleryActivity and this screen is finished.
                startActivity(new Intent(this, GalleryActivity.class));
                finish();


                break;

            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);


        // Clears a leftover "sign.png" at the root of external storage on every visit to this
        // screen.
        StorageUtils.deleteFromMediaStore(getContentResolver(),
                new File(Environment.getExternalStorageDirectory() + "/sign.png"));

        File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");

        // Each child of Temp is deleted with its MediaStore row before the folder itself. File.delete
        // succeeds only on an empty directory, so Temp stays if any child remains.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                StorageUtils.deleteFromMediaStore(getContentResolver(), new File(dir, children[i]));
            }
            dir.delete();

        }

        // The placement id comes from a string resource. The ad object is kept in the field so
        // onAdLoaded can recognise callbacks for this load.
        nativeBannerAd = new NativeBannerAd(SaveImageActivity.this, getResources().getString(R.string.saveImagenativebanner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Loading is asynchronous, so the ad is only inflated here, after the SDK reports
            // data.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                // Ignore callbacks that are not for the current ad
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        };

        // Starts the asynchronous load; the listener above handles the result and errors only
        // produce log lines.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());


        ImageView shareImageView = findViewById(R.id.shareimageview);


        ImageView image = (ImageView) findViewById(R.id.shareimageview);
        // Both fields take the same extra; a missing extra gives null, and Uri.parse on the next
        // lines then throws and ends onCreate early.
        imagePath = getIntent().getStringExtra("imageToShare-uri");
        shareUrl = getIntent().getStringExtra("imageToShare-uri");
        imageUri = Uri.parse(imagePath);
        image.setImageURI(Uri.parse(imagePath));


        InputStream stream = null;
        // If the URI cannot be opened, the exception is only printed and stream stays null, so the
        // close step below is skipped.
        try {
            stream = getContentResolver().openInputStream(
                    Uri.parse(imagePath));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }


        BitmapFactory.decodeStream(stream);
        // The stream is closed only when it was opened; a failure while closing is printed and
        // otherwise ignored.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
