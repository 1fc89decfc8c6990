package com.valbeno.bgeraserandcutout.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageShowActivity extends AppCompatActivity implements View.OnClickListener {

    public Uri imageUri;
    public String fileUriString;

    @Override
    public void onBackPressed() {
        BackPressHelper.onBack();
        startActivity(new Intent(this, GalleryActivity.class));
        finish();
    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the name. The
     * returned PackageInfo is discarded, so GET_ACTIVITIES only affects the lookup, not the
     * answer.
     */
    public final boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {

            found = false;

        }
        return found;
    }


    @Override
    public void onResume() {
        super.onResume();
        AdClass.showBannerAd(ImageShowActivity.this, (RelativeLayout) findViewById(R.id.adView));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        ImageView shareImageView =  findViewById(R.id.shareimageview);
        ImageView shareImage =  findViewById(R.id.shareimageview);
        shareImage.setImageURI(Uri.parse(getIntent().getStringExtra("imageToShare-uri")));

        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        Log.v(":::imguri0",""+imageUri);

        fileUriString ="file://"+imageUri;              // Creating a String from imageUri with prefix file://
        Log.v(":::imgstring",""+fileUriString);

        imageUri=Uri.parse(fileUriString);

        Log.v(":::imguri1",""+imageUri);


        // The decoded bitmap is not stored; the image on screen comes from setImageURI above.
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            // A failed open is only logged.
            BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }// End onCreate

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                startActivity(new Intent(ImageShowActivity.this, GalleryActivity.class));
                finish();
                break;

            case R.id.facebook:
                if (isPackageInstalled("com.facebook.katana")) //check facebook app installed in the device
                {
                    // The outer catch only logs. It covers anything thrown while the intent is
                    // built or started, such as FileProvider's IllegalArgumentException when the
                    // file lies outside the provider's configured paths.
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");

                        //Target facebook:
                        intent.setPackage("com.facebook.katana");

                        //grant read permission on the shared file
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // API 23 and above get a content URI from FileProvider. The authority
                        // string must match the provider declared for this app, or getUriForFile
                        // fails.
                        if (Build.VERSION.SDK_INT >= 23) {

                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));

                            // The extra is used directly as a filesystem path to build the File.
                            Uri result_image_uri =FileProvider.getUriForFile(ImageShowActivity.this,
                                    "com.valbeno.bgeraserandcutout.provider",
                                    new File(getIntent().getStringExtra("imageToShare-uri")));
                            intent.putExtra(Intent.EXTRA_STREAM, result_image_uri);
                            // Because the intent is limited to one package, the chooser can list
                            // only that package's matching activities.
                            startActivity(Intent.createChooser(intent, "Share to Facebook"));

                        } else {
                            // Only this below-23 branch tells the user about a failure, through a
                            // toast; failures in the content-URI branch fall through to the outer
                            // catch and are only logged.
                            try {
                                // The extra is a plain path, so it is sent as a file URI.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(intent, "Share to Facebook"));
                            } catch (Exception e) {
                                try {

                                    Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Facebook App is not installed", Toast.LENGTH_LONG).show();  // when app is not installed

                }
                break;

            case R.id.delete:

                File Delete_File = new File(imageUri.getPath());
                if (Delete_File.exists()) {
                    StorageUtils.deleteFromMediaStore(getContentResolver(), Delete_File);
                    Toast.makeText(ImageShowActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                }

                startActivity(new Intent(ImageShowActivity.this, GalleryActivity.class));
                finish();
                break;


            case R.id.twitter:

                // Follows the same install check and URI choice as the previous share case, for a
                // different package.
                if (isPackageInstalled("com.twitter.android")) //check twitter app installed or not
                {
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");

                        //Target twitter:
                        intent.setPackage("com.twitter.android");

                        //grant read permission on the shared file
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The content-URI branch sets the same package again before attaching the
                        // stream; the chooser is still limited to it.
                        if (Build.VERSION.SDK_INT >= 23) {

                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));

                            Uri result_image_uri = FileProvider.getUriForFile(ImageShowActivity.this,
                                    "com.valbeno.bgeraserandcutout.provider",
                                    new File(getIntent().getStringExtra("imageToShare-uri")));
                            intent.setPackage("com.twitter.android");
                            intent.putExtra(Intent.EXTRA_STREAM, result_image_uri);
                            startActivity(Intent.createChooser(intent, "Share to Gmail"));

                        } else {
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(intent, "Share to Gmail"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Twitter App is not installed", Toast.LENGTH_LONG).show(); //when app not installed

                }
                break;


            case R.id.instagram:
                if (isPackageInstalled("com.instagram.android")) //check instagram app installed or not
                {
                    try {

                        // Here the type is set after the package. Order does not matter, because
                        // both are only fields on the intent until it is started.
                        Intent intent = new Intent(Intent.ACTION_SEND);

                        //Target instagram:
                        intent.setPackage("com.instagram.android");

                        //grant read permission on the shared file
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (Build.VERSION.SDK_INT >= 23) {
                            Log.v(":::shareuri", "" + Uri.parse(getIntent().getStringExtra("imageToShare-uri")));

                            // String.valueOf of the parsed URI returns the string it was parsed
                            // from, so this File gets the same path as in the other cases.
                            Uri result_image_uri = FileProvider.getUriForFile(ImageShowActivity.this,
                                    "com.valbeno.bgeraserandcutout.provider",
                                    new File(String.valueOf(Uri.parse(getIntent().getStringExtra("imageToShare-uri")))));
                            intent.putExtra(Intent.EXTRA_STREAM, result_image_uri);
                            startActivity(Intent.createChooser(intent, "Share to Instagram"));
                        } else {
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(intent, "Share to Instagram"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Instagram App is not installed", Toast.LENGTH_LONG).show(); //when app not installed

                }
                break;


            case R.id.whatsup:

                // Same flow as the earlier targeted cases: check the package, restrict the intent
                // to it, and pick a content or file URI by API level.
                if (isPackageInstalled("com.whatsapp")) //check whatsapp app installed or not
                {
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");

                        //Target whatsapp:
                        intent.setPackage("com.whatsapp");

                        //grant read permission on the shared file
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        if (Build.VERSION.SDK_INT >= 23) {


                            Log.v(":::shareuri", "" + getIntent().getStringExtra("imageToShare-uri"));

                            Uri result_image_uri = FileProvider.getUriForFile(ImageShowActivity.this,
                                    "com.valbeno.bgeraserandcutout.provider",
                                    new File(getIntent().getStringExtra("imageToShare-uri")));
                            intent.putExtra(Intent.EXTRA_STREAM, result_image_uri);
                            startActivity(Intent.createChooser(intent, "Share to Whatsapp"));

                        } else {
                            try {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                                startActivity(Intent.createChooser(intent, "Share to Whatsapp"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ImageShowActivity.this, "Whatsapp App is not installed", Toast.LENGTH_LONG).show(); //when app not installed

                }
                break;


            case R.id.share:
                try {

                    if (Build.VERSION.SDK_INT >= 23) {

                        Log.v(":::shareuri", "" + Uri.parse(getIntent().getStringExtra("imageToShare-uri")));
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("image/*");
                        File imageFile = new File(String.valueOf(Uri.parse(getIntent().getStringExtra("imageToShare-uri"))));
                        // The authority is built from the package name. It matches the hard-coded
                        // authority above only while the package name is
                        // com.valbeno.bgeraserandcutout.
                        Uri contentUri = FileProvider.getUriForFile(ImageShowActivity.this, getApplicationContext().getPackageName() + ".provider", imageFile);
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Share to"));
                    } else {
                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("imageToShare-uri"))));
                            // The read-grant flag is added here too, so the same intent shape is
                            // used on both API paths.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(share, "Share to"));
                        } catch (Exception e) {
                            try {

                                Toast.makeText(ImageShowActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }// end Switch

    }
}
