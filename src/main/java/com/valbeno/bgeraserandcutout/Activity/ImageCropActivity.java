/*
 * Loads a picked image, scales it to fit the screen, and lets the user trace a freehand outline on
 * a CropView laid over it. onCreate decodes the stream into originalBitmap, keeps a scaled working
 * copy in currentBitmap and builds the CropView through refreshCropView. Rotate replaces
 * currentBitmap and rebuilds the view; reset only rebuilds it. Done reads the outline from
 * CropView's static points list, keeps the currentBitmap pixels inside it with a blurred edge, and
 * then either shows a progress dialog and posts a CropDoneRunnable or asks for storage permission.
 * currentBitmap, screenWidth and screenHeight are set in onCreate and read by the click handler,
 * so onCreate must run first.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.touch.CropView;
import app.listener.CropDoneRunnable;
import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout resetButton, doneButton, rotateButton;
    public Uri imageUri, outputUri;
    public RelativeLayout closeLayout;
    public int imageWidth, imageHeight;
    public int screenWidth, screenHeight;
    /**
     * The decoded image at its own size. After onCreate copies it into currentBitmap, nothing in
     * this class scales or rotates it.
     */
    public Bitmap originalBitmap;
    public ImageView imageView,closeImage;
    public CropView cropView;
    /**
     * The screen-sized working copy that each CropView is built on and that done masks. Done draws
     * it at 0,0, so the traced points are used directly as its pixel coordinates.
     */
    public Bitmap currentBitmap;
    public RelativeLayout cropContainer;
    public ProgressDialog progressDialog;
    public int rotation=0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.reset:
                // Clearing imageView hides an earlier masked result. A fresh CropView is then
                // built on the unchanged currentBitmap.
                imageView.setImageBitmap(null);
                refreshCropView();
                break;
            case R.id.closeView:
                closeLayout.setVisibility(View.GONE);
                break;
            case R.id.done:
                // The points belong to CropView as a static list, so they are whatever the current
                // CropView has recorded. An empty list means no outline has been traced yet.
                if (CropView.points.size() == 0) {

                    Toast.makeText(this, "Please Crop it", Toast.LENGTH_SHORT).show();
                } else {

                    Bitmap resultBitmap = CropView.bitmap;
                    int width = screenWidth;
                    int height = screenHeight;

                    System.out.println("boolean_value" + true);


                    System.out.println("ImageCrop" + "=-=-=-=-=-");

                    // The canvas takes the screen's size and currentBitmap's pixel config. Because
                    // onCreate scales currentBitmap to fit inside the screen, it can be drawn
                    // whole at 0,0.
                    resultBitmap = Bitmap.createBitmap(width, height, currentBitmap.getConfig());
                    Canvas canvas = new Canvas(resultBitmap);
                    Paint paint = new Paint();

                    // The 40 px normal blur softens the filled outline's alpha at its border.
                    // After the SRC_IN step, the cut edge fades out instead of stopping sharply.
                    paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
                    paint.setAntiAlias(true);

                    Path drawPath = new Path();
                    // The path starts at the first traced point; filling closes it back there.
                    drawPath.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
                    for (int i = 1; i < CropView.points.size(); i++) {
                        drawPath.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
                    }
                    System.out.println("points" + CropView.points.size());
                    canvas.drawPath(drawPath, paint);
                    // keep only the bitmap pixels that fall inside the drawn path
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    // The order matters: the path has to be on the canvas first. SRC_IN keeps the
                    // source pixels only where the destination already has alpha, so drawing the
                    // bitmap before the path would mask nothing.
                    canvas.drawBitmap(currentBitmap, 0, 0, paint);
                    imageView.setImageBitmap(resultBitmap);

                    if (StorageUtils.hasStoragePermissions(ImageCropActivity.this)) {
                        progressDialog = new ProgressDialog(ImageCropActivity.this);
                        progressDialog.setMessage("Image is saving");
                        progressDialog.show();

                        // The Handler is created on the click thread, which is the main thread.
                        // The runnable gets this activity and runs 100 ms after the dialog is
                        // shown.
                        final Handler handler = new Handler();
                        final Runnable r = new CropDoneRunnable(ImageCropActivity.this);

                        handler.postDelayed(r, 100);

                    } else {
                        // This class has no permission-result callback, so nothing here resumes
                        // the save once the request is answered. The masked image only stays on
                        // screen.
                        StorageUtils.requestStoragePermissions(ImageCropActivity.this);
                    }
                }
                break;

            case R.id.rotate:
                rotation=90;

                Matrix m = new Matrix();
                m.postRotate(90);
                // Each press rotates the already-scaled currentBitmap 90 degrees clockwise, which
                // swaps its sides (600x400 becomes 400x600), scaled down where a side would pass
                // the screen. rotation is set to 90, not accumulated.
                float fit = Math.min(1f, Math.min(screenWidth / (float) currentBitmap.getHeight(), screenHeight / (float) currentBitmap.getWidth()));
                m.postScale(fit, fit);
                // The whole current bitmap is resampled with filtering through the
                // rotate-then-scale matrix. originalBitmap is not used here, so each press works
                // on the previous result.
                currentBitmap = Bitmap.createBitmap(currentBitmap,0,0,currentBitmap.getWidth(),currentBitmap.getHeight(),m,true);

                imageView.setImageBitmap(null);
                refreshCropView();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            // If the stream cannot be opened, the screen says so and closes. The size reads
            // below need a decoded image.
            originalBitmap = BitmapFactory.decodeStream(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // currentBitmap starts as the decoded image and is replaced by its scaled copy below,
        // before any view reads it.
        currentBitmap = originalBitmap;
        cropContainer = findViewById(R.id.crop_it);

        resetButton =  findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        doneButton =  findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        closeLayout = findViewById(R.id.closeView);
        closeImage =  findViewById(R.id.CloseView);

        View showView =  findViewById(R.id.show);
        imageView =  findViewById(R.id.our_image);

        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        RelativeLayout parentLayout = findViewById(R.id.activity_crop_view);

        imageWidth = currentBitmap.getWidth();
        imageHeight = currentBitmap.getHeight();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // pixels is one dp in device pixels. The screen keeps 1 dp of width and 60 dp of height
        // free; with density 3 on a 1080x2160 screen, maxWidth is 1077 and maxHeight is 1980.
        float pixels = getResources().getDisplayMetrics().density * 1;
        int maxWidth = screenWidth - (int) pixels;
        int maxHeight = screenHeight - (int) (pixels * 60);

        // grow a small image or shrink a large one until it fits the screen
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            // Both sides grow by 10% per step, truncated to int, so the aspect ratio is kept up to
            // rounding. From 500x400 with maxWidth 1077, the loop ends at 1069x854. No step takes
            // a side past its limit.
            while (imageWidth < maxWidth - 20 && imageWidth * 1.1 <= maxWidth && imageHeight * 1.1 <= maxHeight) {
                imageWidth *= 1.1;
                imageHeight *= 1.1;
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, imageWidth, imageHeight, true);
        } else {
            // The shrink branch runs when either side has reached its limit. Each step keeps 90%
            // of both sides, truncated, until both fit. With a 4000x3000 image and limits of
            // 1077x1980, it takes 13 steps and ends at 1013x760.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth = (int) (imageWidth * 0.9);
                imageHeight = (int) (imageHeight * 0.9);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, imageWidth, imageHeight, true);
        }
        System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);

        refreshCropView();

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sizes the container to currentBitmap and puts a new CropView for it in place of the last
     * one. This runs after load, reset and rotate.
     */
    public void refreshCropView() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();


        params.height = currentBitmap.getHeight();
        params.width = currentBitmap.getWidth();

        cropContainer.setLayoutParams(params);

        cropContainer.removeView(cropView);
        cropView = new CropView(this, currentBitmap);
        cropContainer.addView(cropView);
    }

    @Override
    public void onResume() {
        super.onResume();
       // The banner is requested on every resume, including the first one after onCreate.
       AdClass.showBannerAd(ImageCropActivity.this, (RelativeLayout) findViewById(R.id.adView));
    }
}
