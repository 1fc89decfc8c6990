// Stand-in for the image cropper library's com.theartofdev.edmodo.cropper.CropImageActivity: shows
// the source image of CROP_IMAGE_EXTRA_BUNDLE in a CropImageView set up from its CropImageOptions;
// Done writes the cropped image as a PNG into the cache folder and finishes with RESULT_OK and a
// CropImage.ActivityResult holding its file URI (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the
// error when the image cannot be read or written).
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            finishWith(null, e);
            return;
        }
        if (bitmap == null) {
            finishWith(null, new IOException("Cannot decode image " + source));
            return;
        }

        // Only guidelines, scale type and aspect ratio are applied; the library's screen also
        // applies crop shape and its other options and offers rotate and flip actions.
        cropImageView = new CropImageView(this);
        cropImageView.setGuidelines(options.guidelines);
        cropImageView.setScaleType(options.scaleType);
        cropImageView.setAspectRatio(options.aspectRatioX, options.aspectRatioY);
        cropImageView.setFixedAspectRatio(options.fixAspectRatio);
        cropImageView.setImageBitmap(bitmap);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /** Done: the crop window's pixels become a PNG file in the cache folder. */
    private void cropAndFinish() {
        try {
            // Always PNG at quality 100 in the cache folder, where the library writes to the
            // options' output URI, as JPEG by default.
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            finishWith(Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
