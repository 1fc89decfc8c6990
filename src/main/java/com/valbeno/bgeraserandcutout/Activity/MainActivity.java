/*
 * The entry screen: it asks for read and write storage permission at launch, opens the system
 * picker for an image when the start area is tapped, and hands the picked URI to
 * ImageCropActivity. A start tap opens the picker only when both the local permission check and
 * StorageUtils' check pass. The gallery area opens GalleryActivity instead. Permission results for
 * request code 200 can lead to the request being made again. Back goes to StartActivity, and each
 * resume shows a native ad.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

public class MainActivity extends AppCompatActivity {
    public RelativeLayout startLayout,galleryLayout;
    /**
     * Request code that ties the picker launched by openGallery to the result handled in
     * onActivityResult.
     */
    private static final int EDITOR = 20;
    public Uri selectedImageUri;
    public String manufacturer;
    public static final int DEFAULT_FLAGS =0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int height = getResources().getDisplayMetrics().heightPixels;
        manufacturer = android.os.Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);

        startLayout = findViewById(R.id.start);

        galleryLayout = findViewById(R.id.mygallery);

        TextView textView =  findViewById(R.id.text2);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the local check fails, the tap does nothing; the runtime prompt comes only
                // from onCreate or from the re-ask in the permission callback.
                if (hasStoragePermissions())
                {

                    if (StorageUtils.hasStoragePermissions(MainActivity.this))
                        openGallery(v);
                    else
                        StorageUtils.requestStoragePermissions(MainActivity.this);
                }
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                finish();
            }
        });

        // The prompt is issued at launch. Below API 23 storage permissions are granted at install
        // time, so no runtime request is made there.
        if(!hasStoragePermissions())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean readAccepted = false;
        boolean writeAccepted = false;

        switch (requestCode) {
            case 200:

                if (grantResults.length > 0)
                {
                    // The results follow the order of the requested array: index 0 is read and
                    // index 1 is write.
                    readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    writeAccepted =grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // ask again until both storage permissions are granted, while the system
                    // still shows the prompt (not after "don't ask again" or a refusal it makes)
                    if (!readAccepted || !writeAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                        {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        }
                    }
                }
                break;
        }
    }





    public void openGallery(View view)
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, EDITOR);
    }


    /**
     * True only when both read and write are granted; either one alone is not enough.
     */
    public final boolean hasStoragePermissions() {
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is ignored. The picked URI travels as a string and is parsed back by
        // ImageCropActivity.
        if (requestCode == EDITOR && resultCode == RESULT_OK) {
            // getData holds the URI of the image the user picked.
            selectedImageUri = data.getData();

            Intent intent = new Intent(MainActivity.this, ImageCropActivity.class);
            intent.putExtra("image_Uri", selectedImageUri.toString());
            Log.v(":::image", "" + selectedImageUri.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // Back opens StartActivity and finishes this screen instead of simply leaving it.
        startActivity(new Intent(MainActivity.this, StartActivity.class));
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        AdClass.showNativeAd(MainActivity.this, (FrameLayout) findViewById(R.id.fl_adplaceholder), true);
    }
}
