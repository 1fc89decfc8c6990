/*
 * Decodes the image named by the "image_Uri" extra, scales it toward the screen size and shows it
 * under a CropView on which the user traces a region. The bitmap field is replaced by scaling and
 * by rotation, and updateCropView runs after each replacement so the overlay has the same size as
 * the pixels under it. On Done, drawCutout turns the static CropView.points list into a blurred
 * mask and draws the bitmap through it into ourImageView. If storage permission is held, a
 * CropDoneRunnable is then posted after 100 ms. saveBitmap and captureScreenshot are static and
 * work only on the context or activity passed to them.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.listener.CropDoneRunnable;
import app.touch.CropView;

import app.cutout.common.util.StorageUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The trace overlay now in cropItLayout; updateCropView removes it and adds a new one in its
     * place.
     */
    public CropView cropView;
    public RelativeLayout cropItLayout, resetLayout, doneLayout, closeViewLayout,rotateLayout;
    public ImageView closeImageView,ourImageView;
    /**
     * originalBitmap is the decoded source, which this class never replaces after decoding; bitmap
     * is the working copy that scaling and rotation replace and that drawCutout cuts from.
     */
    public Bitmap bitmap,originalBitmap;
    public com.facebook.ads.AdView adView;
    public ProgressDialog progressDialog;
    public Uri savedImageUri,imageUri;
    /**
     * imageWidth and imageHeight hold the scaled size chosen in onCreate and are not updated on
     * rotation; screenWidth and screenHeight are the display size in pixels and set the size of
     * the cutout bitmap.
     */
    public int imageWidth,imageHeight,screenWidth, screenHeight;
    public int rotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        // The banner unit id comes from a string resource, and the view is added to
        // banner_container before any ad has loaded.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.imageCropfbbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        };
        // Every listener callback above is empty, so a failed load leaves the container blank and
        // the screen goes on working without an ad.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());


        // The caller must pass a decodable image URI under "image_Uri"; one that cannot be opened
        // closes the screen. The size reads below use bitmap without a null check.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            // decodeStream returns null for data it cannot decode; only an exception thrown while
            // opening or closing the stream reaches the catch below.
            originalBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Until the scaling below, bitmap and originalBitmap refer to the same object.
        bitmap = originalBitmap;
        cropItLayout = (RelativeLayout) findViewById(R.id.crop_it);
        resetLayout = (RelativeLayout) findViewById(R.id.reset);
        resetLayout.setOnClickListener(this);

        doneLayout = (RelativeLayout) findViewById(R.id.done);
        doneLayout.setOnClickListener(this);

        closeViewLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeImageView = (ImageView) findViewById(R.id.CloseView);
        ImageView imageShow = (ImageView) findViewById(R.id.show);
        ourImageView = (ImageView) findViewById(R.id.our_image);

        rotateLayout = (RelativeLayout) findViewById(R.id.rotate);
        rotateLayout.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.activity_crop_view);

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels ;

        // The limits are the screen less 1 dp of width and 60 dp of height; for example, a
        // 1080x2340 screen at density 3 gives maxWidth 1077 and maxHeight 2160.
        final float scale = getResources().getDisplayMetrics().density;
        int maxWidth = screenWidth - (int) (1 * scale);
        int maxHeight = screenHeight - (int) (60 * scale);
        // Upscaling runs only when both sides are strictly under the limits. An image touching or
        // passing either limit goes to the shrink branch, where a size already within both limits
        // is kept as it is.
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            while (imageWidth < maxWidth - 20 && imageWidth * 1.1 <= maxWidth && imageHeight * 1.1 <= maxHeight) {
                // The compound assignment truncates to int on every step, so the aspect ratio
                // drifts slightly. For example, 500x400 grows in eight steps to 1069x854 and stops
                // once the width passes 1057 (maxWidth - 20), or before a step would pass either
                // limit.
                imageWidth *= 1.1;
                imageHeight *= 1.1;
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Each pass takes 90% of both sides, truncated, until both fit; for example, 4000x3000
            // against 1077x2160 needs 13 passes and ends at 1013x760.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth *= 0.9;
                imageHeight *= 0.9;
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }


        // Runs only after scaling, so the overlay is laid out at the final bitmap size.
        updateCropView();

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the panel's space in the layout, unlike the GONE used by the
                // closeView case in onClick.
                closeViewLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // Reset clears the cutout preview and lays a fresh overlay over the current
                // bitmap; a rotation already applied stays, because bitmap is not restored from
                // originalBitmap.
                ourImageView.setImageBitmap(null);
                updateCropView();
                break;
            case R.id.done:
                // CropView.points is static and shared with the overlay; an empty list means
                // nothing was traced, and drawCutout needs at least one point for its get(0).
                if (CropView.points.size() == 0) {
                    Toast.makeText(ImageCropActivity.this, "Please Crop it", Toast.LENGTH_SHORT).show();
                } else {
                    // true makes drawCutout use SRC_IN, keeping the pixels inside the traced path.
                    boolean keepInside = true;
                    System.out.println("boolean_value" + keepInside);

                    // The preview is drawn before the permission check, so it appears even when
                    // only a permission request follows.
                    drawCutout(keepInside);




                    if (StorageUtils.hasStoragePermissions(ImageCropActivity.this)) {
                        progressDialog = new ProgressDialog(ImageCropActivity.this);
                        progressDialog.setMessage("Image is saving");
                        progressDialog.show();
                        // A Handler built with no looper binds to the calling main thread, so the
                        // runnable runs there 100 ms after the dialog is shown.
                        new Handler().postDelayed(new CropDoneRunnable(ImageCropActivity.this), 100);
                    } else {
                        // Without permission only the request is made; no dialog is shown and
                        // nothing is posted on this press.
                        StorageUtils.requestStoragePermissions(ImageCropActivity.this);
                    }
                }


                break;
            case R.id.closeView:
                closeViewLayout.setVisibility(View.GONE);
                break;
            case R.id.rotate:
                // The bitmap keeps its previous rotation, so each step turns it by a further 90 degrees
                rotation=90;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
               // Width and height swap on each 90 degree turn, so the crop area is rebuilt at the
               // new size below. A side that would pass the screen is scaled down to fit.
               float fit = Math.min(1f, Math.min(screenWidth / (float) bitmap.getHeight(), screenHeight / (float) bitmap.getWidth()));
               matrix.postScale(fit, fit);
               // createBitmap with a matrix returns a new bitmap sized to the rotated and scaled
               // bounds; true turns on filtering while resampling.
               bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),
                        matrix, true);

                // The old preview no longer matches the rotated pixels, so it is cleared.
                ourImageView.setImageBitmap(null);
                updateCropView();

                break;
        }
    }
    /**
     * Writes a PNG into a Temp folder on external storage, registers it with MediaStore and returns
     * its file URI. A null or recycled bitmap, or a failed write, registers nothing and returns
     * null. Both versions' screens save through it (app.listener.CropDoneRunnable).
     */
    public static Uri saveBitmap(Context context, Bitmap finalBitmap) {
        Uri savedImageUri = null;
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The number is drawn from 0 to 999, so names can repeat, and FileOutputStream
            // overwrites any existing file of that name.
            File outFile = new File(dir, String.format("%s_%d.png", "cut_out", new Random().nextInt(1000)));
            FileOutputStream out;
            try {
                out = new FileOutputStream(outFile);
                // The result of compress is only logged; the MediaStore row is written whether or
                // not it reports success.
                Log.v(":::", "" + finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
                out.close();
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "cut_out");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA, outFile.getAbsolutePath());
                // The returned value is this file URI; the content URI that insert returns is not
                // kept.
                savedImageUri = Uri.fromFile(outFile.getAbsoluteFile());
                ContentResolver contentResolver = context.getContentResolver();
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                // A failed open or write is only logged; nothing is registered and savedImageUri
                // stays null.
                Log.v(":::errpr", "" + e.getMessage());
            }

            Log.v(":::savedImageUri", "" + savedImageUri);

        }
        return savedImageUri;
    }

    /**
     * flag true keeps the part of bitmap inside the traced path (SRC_IN), false the part outside
     * (SRC_OUT). CropView.points must hold at least one point, given in the coordinates of bitmap
     * drawn at the origin.
     */
    public void drawCutout(boolean flag) {
        System.out.println("ImageCrop=-=-=-=-=-");

        // Allocated at screen size with the working bitmap's config; a new bitmap starts fully
        // transparent, so only the masked pixels are filled.
        Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                bitmap.getConfig());
        Canvas mCanvas = new Canvas(resultBitmap);


        // Init paint
        Paint mPaint = new Paint();
        // The blur feathers the mask, so the cutout fades across the traced edge instead of ending
        // sharply.
        mPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        mPaint.setAntiAlias(true);

        Path mPath = new Path();
        // The path starts at the first point. The default fill style closes the path for filling.
        mPath.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 1; i < CropView.points.size(); i++) {
            mPath.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());

        // The default paint is opaque black; only the alpha of this fill matters, since both
        // transfer modes below drop the destination color.
        mCanvas.drawPath(mPath, mPaint);

        if (flag) {
            // SRC_IN keeps bitmap pixels weighted by the mask's alpha, SRC_OUT weights them by its
            // inverse, so the blurred edge turns into partial transparency either way.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        mCanvas.drawBitmap(bitmap, 0, 0, mPaint);
        ourImageView.setImageBitmap(resultBitmap);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Draws the activity's rootRelative view into a new ARGB_8888 bitmap at its measured size,
     * first setting its background to transparent and leaving it so. Any failure, such as a
     * missing root, a root that is not a RelativeLayout, or a zero measured size that makes
     * createBitmap throw, is logged and gives null.
     */
    public static Bitmap captureScreenshot(android.app.Activity activity) {
        Bitmap returnedBitmap = null;
        try {
            // Get root view
            RelativeLayout rootView = (RelativeLayout) activity.findViewById(R.id.rootRelative);

            // Create the bitmap to use to draw the screenshot
            rootView.setBackgroundColor(Color.TRANSPARENT);
            returnedBitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnedBitmap);

            // Draw views
            rootView.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return returnedBitmap;
    }

    /**
     * Each call puts a new CropView in cropItLayout in place of the last one. The layout is sized
     * to bitmap so the trace area matches the pixels that drawCutout uses.
     */
    public void updateCropView() {

        // The cast holds only while cropItLayout sits inside a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropItLayout.getLayoutParams();
        layoutParams.height = bitmap.getHeight();
        layoutParams.width = bitmap.getWidth();
        cropItLayout.setLayoutParams(layoutParams);
        // On the first call cropView is still null and nothing is removed.
        cropItLayout.removeView(cropView);
        cropView = new CropView(this, bitmap);
        cropItLayout.addView(cropView);
    }




}
