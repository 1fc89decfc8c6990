/*
 * Shows the image whose URI string arrives in the "imageToShare-uri" extra and acts on it from one
 * click handler. The handler shares the image through a chooser, either to any app or to one
 * installed package, deletes it, or goes back. onCreate must run first because it fills the three
 * fields that onClick reads: the share cases read imagePath and the delete case reads imageUri.
 * Before loading the image, onCreate clears a Downloads file and the StorageUtils temp directory
 * through StorageUtils.deleteFromMediaStore. Both back routes and delete leave by starting a new
 * activity and finishing this one.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;
import app.cutout.common.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SaveImageActivity
        extends AppCompatActivity
        implements View.OnClickListener {
   
    /**
     * The raw extra string, kept unchanged; onCreate parses both imageUri and the preview from it.
     */
    public String imageUriString;
    public String imagePath;
    /**
     * Parsed once in onCreate; only the delete case reads it, through getPath().
     */
    public Uri imageUri;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.share:
                try {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("image/*");
                    // Without this flag the receiving app cannot open the FileProvider content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // From M on, the file is wrapped in a content URI. The authority must equal
                    // packageName + ".provider". getUriForFile throws if the file is outside the
                    // provider's configured paths, and the outer catch says it cannot share.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imagePath = imagePath.replaceAll("file://","");
                        Log.v(":::shareurl",""+imagePath);
                        File file = new File(imagePath);
                        Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, getPackageName() + ".provider", file);
                        share.putExtra("android.intent.extra.STREAM", uri);
                        startActivity(Intent.createChooser(share, "Share to"));
                    } else {
                        try {
                            share.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                            startActivity(Intent.createChooser(share, "Share to"));
                        } catch (Exception e) {
                            Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.facebook:
                // isAppInstalled is checked first, so a missing app gets its own long toast
                // instead of an empty chooser.
                if (isAppInstalled("com.facebook.katana")) {
                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        // setPackage limits the targets to this one package; the rest of the flow
                        // matches the generic share case.
                        share.setPackage("com.facebook.katana");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imagePath = imagePath.replaceAll("file://","");
                            Log.v(":::shareurl",""+imagePath);
                            File file = new File(imagePath);
                            Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, getPackageName() + ".provider", file);
                            share.putExtra("android.intent.extra.STREAM", uri);
                            startActivity(Intent.createChooser(share, "Share to Facebook"));
                        } else {
                            try {
                                share.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                                startActivity(Intent.createChooser(share, "Share to Facebook"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this,"Facebook App is not installed",Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.twitter:
                // Same flow as the case above, with a different target package and chooser title.
                if (isAppInstalled("com.twitter.android")) {
                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        share.setPackage("com.twitter.android");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imagePath = imagePath.replaceAll("file://","");
                            Log.v(":::shareurl",""+imagePath);
                            File file = new File(imagePath);
                            Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, getPackageName() + ".provider", file);
                            share.putExtra("android.intent.extra.STREAM", uri);
                            startActivity(Intent.createChooser(share, "Share to Twitter"));
                        } else {
                            try {
                                share.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                                startActivity(Intent.createChooser(share, "Share to Twitter"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this,"Twitter App is not installed",Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.instagram:
                // Same flow again, with its own package and chooser title.
                if (isAppInstalled("com.instagram.android")) {
                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        share.setPackage("com.instagram.android");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imagePath = imagePath.replaceAll("file://","");
                            Log.v(":::shareurl",""+imagePath);
                            File file = new File(imagePath);
                            Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, getPackageName() + ".provider", file);
                            share.putExtra("android.intent.extra.STREAM", uri);
                            startActivity(Intent.createChooser(share, "Share to Instagram"));
                        } else {
                            try {
                                share.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                                startActivity(Intent.createChooser(share, "Share to Instagram"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this,"Instagram App is not installed",Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.whatsup:
                // Same flow again, with its own package and chooser title.
                if (isAppInstalled("com.whatsapp")) {
                    try {
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("image/*");
                        share.setPackage("com.whatsapp");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imagePath = imagePath.replaceAll("file://","");
                            Log.v(":::shareurl",""+imagePath);
                            File file = new File(imagePath);
                            Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, getPackageName() + ".provider", file);
                            share.putExtra("android.intent.extra.STREAM", uri);
                            startActivity(Intent.createChooser(share, "Share to Whatsapp"));
                        } else {
                            try {
                                share.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                                startActivity(Intent.createChooser(share, "Share to Whatsapp"));
                            } catch (Exception e) {
                                Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SaveImageActivity.this, "You can not share image to this app..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SaveImageActivity.this,"Whatsapp App is not installed",Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.delete:
                File file = new File(imageUri.getPath());
                // If no file exists at that path, nothing is deleted and no toast shows. The lines
                // below still open GalleryActivity and finish.
                if (file.exists())
                {

                    StorageUtils.deleteFromMediaStore(getContentResolver(), file);
                    Toast.makeText(SaveImageActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                }
                // Finishing right after the start takes this screen off the back stack, so the
                // deleted image is not shown again on return.
                startActivity(new Intent(this, GalleryActivity.class));
                finish();
                break;

            case R.id.back:
                // Routes through the overridden onBackPressed, so the on-screen back button and
                // the system back key both lead to MainActivity.
                onBackPressed();

                break;
        }
    }

    /**
     * Replaces the default pop with starting MainActivity and finishing, so back never returns to
     * whatever opened this screen.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdClass.showInterstitialAd(SaveImageActivity.this);
        setContentView(R.layout.activity_image);

        // Each creation of this screen removes sign.png from the public Downloads directory
        // through StorageUtils.
        StorageUtils.deleteFromMediaStore(getContentResolver(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/sign.png"));

        File directory = StorageUtils.getTempDirectory();
        // isDirectory is false when the temp directory is absent, which skips the cleanup. Each
        // child is removed through StorageUtils before File.delete, which removes a directory only
        // once it is empty, so the directory stays if any child remains.
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++)
                StorageUtils.deleteFromMediaStore(getContentResolver(), new File(directory, children[i]));
            directory.delete();
        }


        ImageView shareImageView = findViewById(R.id.shareimageview);


        ImageView previewImageView = (ImageView) findViewById(R.id.shareimageview);

        // Both fields come from the same extra, which must be present because Uri.parse throws on
        // a null string.
        imageUriString = getIntent().getStringExtra("imageToShare-uri");
        imagePath =  getIntent().getStringExtra("imageToShare-uri");
        imageUri = Uri.parse(imageUriString);
        // setImageURI loads the preview synchronously from the same URI.
        previewImageView.setImageURI(Uri.parse(imageUriString));
        // try-with-resources closes the stream. An IOException, including a missing file, is only
        // printed, so the screen still opens.
        try (InputStream rotationInputStream = getContentResolver().openInputStream(Uri.parse(imageUriString))) {
            BitmapFactory.decodeStream(rotationInputStream);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the banner in the adView container is requested again each time
        // the user returns here.
        RelativeLayout adViewBanner = findViewById(R.id.adView);

        AdClass.showBannerAd( SaveImageActivity.this , adViewBanner);

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; any other outcome returns true.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
