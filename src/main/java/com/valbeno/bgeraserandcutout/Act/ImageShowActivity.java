package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.cutout.common.util.StorageUtils;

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

public class ImageShowActivity extends AppCompatActivity implements View.OnClickListener {

    public Uri imageUri;
    public String imagePath;

    /**
     * Kept in a field so onAdLoaded can tell its own ad apart from any other ad that reports back.
     */
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdContainer;
    /**
     * Replaced by a newly inflated layout on each inflateAd call.
     */
    public LinearLayout adLayout;
    public String TAG=":::";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // The native banner unit id comes from a string resource.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.imageShowfbnativebanner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // A callback for an ad other than the one in the field, or one arriving after the
                // field is cleared, is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // The load completes later; views are bound to the ad only in onAdLoaded, through
        // inflateAd.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

        ImageView shareimageview = (ImageView) findViewById(R.id.shareimageview);
        ImageView imageView = (ImageView) findViewById(R.id.shareimageview);
        // The extra must be present, since Uri.parse throws NullPointerException on null.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        imageView.setImageURI(imageUri);
        Log.v(":::imguri0", "" + imageUri);

        imagePath = "file://" + imageUri;
        Log.v(":::imgstring", "" + imagePath);
        imageUri = Uri.parse(imagePath);
        Log.v(":::imguri1", "" + imageUri);


        InputStream inputStream = null;
        try {
            // A missing file is only printed; inputStream stays null and the close below is
            // skipped.
            inputStream = getContentResolver().openInputStream((imageUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears any earlier registration, inflates native_banner_ad_layout into the container and
     * fills its texts from the ad. It then registers the layout with nativeAdIconView as the icon,
     * so that only the title and the call-to-action button take clicks.
     */
    public final void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(ImageShowActivity.this);
        // Inflate the Ad view.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        // The choices container is emptied first, so a repeated call does not stack a second
        // options icon.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button's space stays when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adLayout,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Returns true when the package manager knows a package of that name and false on
     * NameNotFoundException. On newer platform versions, package visibility rules can also hide an
     * installed package and give false.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean appInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook:
                boolean installedFacebookApp = isAppInstalled("com.facebook.katana");
                if (installedFacebookApp) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.setPackage("com.facebook.katana");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From API 23 the path is wrapped under the fixed authority
                        // com.valbeno.bgeraserandcutout.provider, which must match a FileProvider
                        // the app declares, or getUriForFile throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));
                            Uri photoURI = FileProvider.getUriForFile(ImageShowActivity.this, "com.valbeno.bgeraserandcutout.provider", new File(getIntent().getStringExtra("imageToShare-uri")));
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // setPackage limits the chooser to matching activities in that one
                            // package.
                            startActivity(Intent.createChooser(sharingIntent, "Share to Facebook"));
                        } else {
                            try {
                                // The extra is a plain file path, so it is sent as a file URI.
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(sharingIntent, "Share to Facebook"));
                            } catch (Exception e) {
                                Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Facebook App is not installed", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.instagram:
                boolean installedInstagramApp = isAppInstalled("com.instagram.android");
                if (installedInstagramApp) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setPackage("com.instagram.android");
                        sharingIntent.setType("image/*");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.v(":::shareuri", "" + Uri.parse(getIntent().getStringExtra("imageToShare-uri")));
                            // For a plain path, Uri.parse followed by String.valueOf gives back
                            // the same string, so this names the same file as the other cases.
                            Uri photoURI = FileProvider.getUriForFile(ImageShowActivity.this, "com.valbeno.bgeraserandcutout.provider", new File(String.valueOf(Uri.parse(getIntent().getStringExtra("imageToShare-uri")))));
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(sharingIntent, "Share to Instagram"));
                        } else {
                            try {
                                // This local imageUri shadows the field, so the path the delete
                                // case reads is left unchanged.
                                Uri imageUri = Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri")));
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                startActivity(Intent.createChooser(sharingIntent, "Share to Instagram"));
                            } catch (Exception e) {
                                Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Instagram App is not installed", Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.twitter:
                boolean installedTwittwerApp = isAppInstalled("com.twitter.android");
                if (installedTwittwerApp) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.setPackage("com.twitter.android");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));
                            Uri photoURI = FileProvider.getUriForFile(ImageShowActivity.this, "com.valbeno.bgeraserandcutout.provider", new File(getIntent().getStringExtra("imageToShare-uri")));
                            sharingIntent.setPackage("com.twitter.android");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(sharingIntent, "Share to Gmail"));

                        } else {

                            try {
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(sharingIntent, "Share to Gmail"));
                            } catch (Exception e) {
                                Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ImageShowActivity.this, "Twitter App is not installed", Toast.LENGTH_LONG).show();

                }

                break;

            case R.id.whatsup:
                // The package is checked before any URI is built, so a missing app only produces
                // the toast in the else branch.
                boolean installedWhatsappApp = isAppInstalled("com.whatsapp");
                if (installedWhatsappApp) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.setPackage("com.whatsapp");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));
                            Uri photoURI = FileProvider.getUriForFile(ImageShowActivity.this, "com.valbeno.bgeraserandcutout.provider", new File(getIntent().getStringExtra("imageToShare-uri")));
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(sharingIntent, "Share to Whatsapp"));
                        } else {
                            try {
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(sharingIntent, "Share to Whatsapp"));
                            } catch (Exception e) {
                                Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Whatsapp App is not installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.back:
                // finish removes this screen, so backing out of the gallery does not return to
                // this image.
                Intent intent = new Intent(ImageShowActivity.this, GalleryActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.delete:
                File file = new File(imageUri.getPath());
                // When the file is absent nothing is deleted and no toast appears, but the screen
                // still moves on to the gallery.
                if (file.exists()) {
                    StorageUtils.deleteFromMediaStore(getContentResolver(), file);
                    Toast.makeText(ImageShowActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                }

                Intent intent1 = new Intent(ImageShowActivity.this, GalleryActivity.class);
                startActivity(intent1);
                finish();

                break;

            case R.id.share:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.v(":::shareuri", "" + Uri.parse(getIntent().getStringExtra("imageToShare-uri")));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        File file1 = new File(String.valueOf(Uri.parse(getIntent().getStringExtra("imageToShare-uri"))));
                        // The authority here is the runtime package name plus ".provider", not the
                        // fixed string used in the app-specific cases.
                        Uri contentUri = FileProvider.getUriForFile(ImageShowActivity.this, getApplicationContext().getPackageName() + ".provider", file1);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        // The grant lets the receiving app read the content URI without holding
                        // storage permission itself.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share to"));
                    } else {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // Below M the extra is passed as a file URI, without the FileProvider
                            // wrapping.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share to"));
                        } catch (Exception e) {
                            Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
