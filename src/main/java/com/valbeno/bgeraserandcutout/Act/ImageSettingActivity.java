/*
 * Hosts a background-eraser editing screen. It decodes the image whose URI string arrives under
 * "image_Uri", places it in a DrawView, and wires the undo, redo, back and tool controls to that
 * view. The tool buttons update the shared static mode flags, recolor the tool icons and labels
 * through the show*Selected methods, and reset the DrawView's tool state. Three seek bars feed
 * brush size, offset distance and threshold into the DrawView. Saving either shows a loaded
 * interstitial whose dismiss callback runs the save, or runs it directly. Either way, one second
 * later it takes the erased bitmap, writes it as a PNG through saveBitmapToTemp and opens
 * ImageEditActivity with the file URI.
 */
package com.valbeno.bgeraserandcutout.Act;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StickerLoader;
import app.cutout.common.util.StorageUtils;
import com.drawing.core.DrawView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Serves as its own click listener only for the zoom and eraser buttons, which onClick tells apart
 * by identity. The other tool and save actions are public methods that take a View, the signature
 * that layout click bindings call.
 */
public class ImageSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These flags are static, so every instance shares them and they keep their values after the
     * activity closes. Each handler that changes them leaves exactly one of them true. Before any
     * handler runs, eraseMode and zoomMode both start true.
     */
    public static boolean eraseMode = true, autoEraseMode, zoomMode = true;

    /**
     * Each field mirrors its seek bar only once the bar moves. The bar ranges are 0–100 for brush,
     * 50–250 for offset after the +50 shift, and 0–50 for threshold. The starting setProgress
     * calls run before their listeners are attached, so these fields stay 0 until the user drags a
     * bar.
     */
    public int brushSize, offsetDistance, thresholdSize;
    /**
     * Kept as a field so the anonymous listeners and showBackDialog can use the activity as a
     * Context without writing ImageSettingActivity.this.
     */
    public final Context context = this;
    public AdView bannerAdView;
    /**
     * savedImageUri is reset to null at the start of each saveBitmapToTemp call and becomes
     * non-null only after the PNG is written. Both save paths test it to decide whether to open
     * the next screen.
     */
    public Uri savedImageUri, imageUri = null;
    public DrawView paintView;
    public Bitmap sourceBitmap;
    /**
     * Holds the image handed to the next screen. It comes from the DrawView's erased bitmap, or
     * from the drawing cache of the paint layout's first child when that returns null.
     */
    public Bitmap resultBitmap;
    public RelativeLayout seekBarLayout, thresholdLayout, redoLayout, undoLayout, zoomLayout, backLayout, eraserLayout;
    public ImageView autoEraseIcon, zoomIcon, eraserIcon, brushIcon;
    public TextView autoEraseText, zoomText, eraserText, brushText;
    public SeekBar brushSeekBar, distanceSeekBar, thresholdSeekBar;
    /**
     * A new dialog is created for each save attempt and dismissed in both the success and the
     * failure branch of the delayed save task.
     */
    public ProgressDialog savingDialog;
    /**
     * Loaded asynchronously in onCreate. saveImage shows it only when the ad library reports it as
     * loaded, and its dismiss callback then performs the save.
     */
    public InterstitialAd interstitialAd;
    public String TAG = ":::";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_setting);

        // The banner's placement id comes from a string resource, and the banner is added to
        // banner_container before the load request is made.
        bannerAdView = new AdView(this, getResources().getString(R.string.imageSettingfbbanner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);

        // The banner listener only logs the error or the successful load. Clicks and impressions
        // need no handling here.
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.v(":::is", "adloded " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.v(":::is", "adloded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The load request is asynchronous; the listener attached to the config receives its
        // result.
        AdView.AdViewLoadConfig loadAdConfig = bannerAdView.buildLoadAdConfig().withAdListener(listener).build();
        bannerAdView.loadAd(loadAdConfig);

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.imageSettingfbinterstitial));
        InterstitialAdListener intlistener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            // Saving after an interstitial happens here rather than in saveImage, which returned
            // right after show(). The steps mirror saveImage's direct save path.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Any pending stroke is committed first, so the bitmap read below includes it.
                if (paintView.isEditPending()) {
                    paintView.finishPendingEdit();
                }
                savingDialog = new ProgressDialog(ImageSettingActivity.this);
                savingDialog.setMessage("Image is saving");
                savingDialog.show();
                // The Handler is created on the main thread, so the task runs there one second
                // later. By then the progress dialog has already been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When getErasedBitmap returns null, child 0 of paintlayout is used
                        // instead. onCreate adds the DrawView at that index, so the fallback
                        // captures the view's drawing cache.
                        resultBitmap = paintView.getErasedBitmap();
                        if (resultBitmap == null) {
                            RelativeLayout layout = (RelativeLayout) findViewById(R.id.paintlayout);
                            View firstChild = layout.getChildAt(0);
                            firstChild.setDrawingCacheEnabled(true);
                            resultBitmap = firstChild.getDrawingCache();
                        }

                        saveBitmapToTemp(resultBitmap);
                        // savedImageUri is set by saveBitmapToTemp only once the file is written;
                        // a failed save closes the dialog and says so.
                        if (savedImageUri == null) {
                            savingDialog.dismiss();
                            Toast.makeText(ImageSettingActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The saved file's URI travels as a string extra under "imageToShare-uri",
                        // and the activity is started with request code 2.
                        Intent i = new Intent(ImageSettingActivity.this, ImageEditActivity.class);
                        i.putExtra("imageToShare-uri", savedImageUri.toString());
                        startActivityForResult(i, 2);
                        savingDialog.dismiss();

                    }
                }, 1000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        InterstitialAd.InterstitialAdLoadConfig interstitialLoadConfig = interstitialAd.buildLoadAdConfig().withAdListener(intlistener).build();
        interstitialAd.loadAd(interstitialLoadConfig);

        DisplayMetrics met = this.getResources().getDisplayMetrics();
        final int width = met.widthPixels;
        int height = met.heightPixels;


        brushIcon = (ImageView) findViewById(R.id.brush);
        brushSeekBar = (SeekBar) findViewById(R.id.seek);
        distanceSeekBar = (SeekBar) findViewById(R.id.seek_distance);
        thresholdSeekBar = (SeekBar) findViewById(R.id.seek_thresold);
        thresholdLayout = (RelativeLayout) findViewById(R.id.Threshold_layout);
        // Both option panels start hidden. autoeraseonclick and brushonclick toggle them by
        // testing whether they are currently INVISIBLE.
        thresholdLayout.setVisibility(View.INVISIBLE);
        zoomIcon = (ImageView) findViewById(R.id.zoom);
        eraserIcon = (ImageView) findViewById(R.id.eraser);
        ImageView redoicon = (ImageView) findViewById(R.id.redo);
        autoEraseIcon = (ImageView) findViewById(R.id.auto_eraseic);
        seekBarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        seekBarLayout.setVisibility(View.INVISIBLE);


        ImageView undoicon = (ImageView) findViewById(R.id.undo);
        undoLayout = (RelativeLayout) findViewById(R.id.undoclick);
        redoLayout = (RelativeLayout) findViewById(R.id.redoclick);
        backLayout = (RelativeLayout) findViewById(R.id.backclick);
        eraserLayout = (RelativeLayout) findViewById(R.id.eraserclick);
        autoEraseText = (TextView) findViewById(R.id.auto_erasetxt);
        eraserText = (TextView) findViewById(R.id.erasertxt);
        zoomText = (TextView) findViewById(R.id.zoomtxt);
        zoomLayout = (RelativeLayout) findViewById(R.id.zoomclick);
        brushText = (TextView) findViewById(R.id.brushtxt);
        // Undo and redo go straight to the DrawView, which keeps its own edit history.
        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.undo();
            }
        });
        redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.redo();
            }
        });
        // The on-screen back button and the system back key both open the same confirmation
        // dialog.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        // Zoom starts highlighted. Icon tinting through StickerLoader happens only on API 21 and
        // above, while label colors are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StickerLoader.setIconTint(this, R.color.selected, zoomIcon);
        }


        // The caller must pass the image as a URI string under "image_Uri"; this screen reads and
        // decodes it before any view is built, and closes if it cannot be opened.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        // The stream is opened before any drawing view exists. If the URI cannot be opened, the
        // activity shows a toast and finishes before building the rest of the screen.
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The whole image is decoded at full size in one call, and the stream is closed right
        // after. A failure to close is only logged.
        sourceBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int i_width = sourceBitmap.getWidth();
        int i_height = sourceBitmap.getHeight();
        final RelativeLayout paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int w = displaymetrics.widthPixels;
        System.out.println("WIDTH -------" + w);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int W_width = displayMetrics.widthPixels;
        int H_height = displayMetrics.heightPixels;
        // H_toppadding is the screen height minus 120 dp converted to pixels. For example, a
        // height of 1920 px at density 3 gives 1920 − 360 = 1560.
        final int H_toppadding = H_height - (int) (120 * displayMetrics.density);
        System.out.print("I_width" + i_width + "I_height" + i_height);
        int scaledWidth, scaledHeight;
        // A portrait image is fitted to H_toppadding in height, and any other image to the screen
        // width, keeping the aspect ratio. For example, a 1000×2000 image with H_toppadding 1560
        // gives 780×1560, and a 2000×1000 image on a 1080 px width gives 1080×540.
        if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
            scaledHeight = H_toppadding;
            float imageWidth = sourceBitmap.getWidth();
            scaledWidth = (int) ((float) scaledHeight / sourceBitmap.getHeight() * imageWidth);

        } else {
            scaledWidth = W_width;
            float imageHeight = sourceBitmap.getHeight();
            scaledHeight = (int) ((float) scaledWidth / sourceBitmap.getWidth() * imageHeight);

        }
        System.out.println("^^^^^^^^^^^^^^^^^" + Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true));


        // This listener runs once, at the first pre-draw, and fixes the paint layout at screen
        // width × H_toppadding. It removes itself before calling requestLayout, so the next layout
        // pass does not trigger it again. Returning true lets that frame draw.
        paintLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove after the first run so it doesn't fire forever
                paintLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int paintViewHeight = paintLayout.getMeasuredHeight();
                int paintViewWidth = paintLayout.getMeasuredWidth();
                paintLayout.getLayoutParams().width = W_width;
                paintLayout.getLayoutParams().height = H_toppadding;
                paintLayout.requestLayout();
                return true;
            }
        });

        // Any children from the layout file are removed so that the DrawView sits at index 0. The
        // save fallback's getChildAt(0) depends on that position.
        paintLayout.removeAllViews();
        paintView = new DrawView(this, sourceBitmap);
        paintLayout.addView(paintView, 0);
        // Color.alpha(0) evaluates to 0, so the background color is 0, which is fully transparent.
        paintView.setBackgroundColor(Color.alpha(0));
        // The brush bar runs from 0 to 100 and starts at 30. Its progress value is passed through
        // unchanged as the DrawView's brush size.
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(30);
        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushSize = (int) progress;
                paintView.setBrushSize(brushSize);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
            }
        });
        // The distance bar runs from 0 to 200 and starts at 100. Every value is shifted by 50
        // before it reaches the DrawView, so progress 100 becomes an offset of 150.
        distanceSeekBar.setMax(200);
        distanceSeekBar.setProgress(100);
        distanceSeekBar.setVisibility(View.VISIBLE);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                offsetDistance = progress + 50;
                paintView.setOffsetDistanceSize(offsetDistance);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
            }
        });
        // The threshold bar runs from 0 to 50 and starts at 20. Its value goes unchanged to the
        // DrawView's threshold setter.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(20);
        thresholdSeekBar.setVisibility(View.VISIBLE);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                thresholdSize = (int) progress;
                paintView.sethresoldSize(thresholdSize);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
            }
        });
        // The highlighted tool is synced to the mode the DrawView starts in: 1 is zoom, 2 is
        // eraser and 3 is auto-erase. Any other value leaves the zoom highlight set earlier.
        switch (paintView.getMode()) {
            case 1:
                showZoomSelected();
                break;
            case 2:
                showEraserSelected();

                break;
            case 3:
                showAutoEraseSelected();
                break;
        }
        System.gc();
    }

    /**
     * Writes the bitmap as a PNG under "Temp" on external storage and, once it is written,
     * registers the path with MediaStore and sets savedImageUri, which is null otherwise. A null
     * or recycled bitmap is skipped entirely.
     */
    public void saveBitmapToTemp(Bitmap bitmap) {
        // Cleared first so that any early exit below, whether a null or recycled bitmap or an
        // exception, leaves callers seeing null.
        savedImageUri = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            File pictureFile;

            // The folder is created if it is missing. The result of mkdirs is not checked; a
            // failure shows up as an exception when the stream is opened.
            pictureFile = new File(Environment.getExternalStorageDirectory() + "/Temp");
            pictureFile.mkdirs();
            // The file name is "cut_out_" plus a random number from 0 to 999. A later save that
            // draws the same number overwrites the earlier file.
            pictureFile = new File(pictureFile, String.format("%s_%d.png", "cut_out", new Random().nextInt(1000)));

            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    final ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.ImageColumns.TITLE, "cut_out");
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.ImageColumns.DATA, pictureFile.getAbsolutePath());
                    // The URI is set before the MediaStore insert. If the insert throws, the
                    // exception is logged, but callers still receive a non-null URI for the
                    // written file.
                    savedImageUri = Uri.fromFile(pictureFile.getAbsoluteFile());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Selects auto-erase, resets the tool state and hides the brush panel. Pressing it while the
     * threshold panel is hidden shows that panel and highlights the auto-erase label; pressing it
     * while the panel shows hides it and clears the highlight.
     */
    public void autoeraseonclick(View v) {
        // Auto-erase becomes the only active mode, and the tool is highlighted before the DrawView
        // is reset.
        zoomMode = false;
        eraseMode = false;
        autoEraseMode = true;
        showAutoEraseSelected();
        // The DrawView's tool state is cleared and refreshed first, and only then is auto-erase
        // enabled, so the new mode starts from a clean state.
        paintView.clearToolState();
        paintView.refreshTool();
        paintView.enableAutoErase();
        // The brush-size panel is always hidden here, because only the threshold panel belongs to
        // auto-erase.
        seekBarLayout.setVisibility(View.INVISIBLE);
        if (thresholdLayout.getVisibility() == View.INVISIBLE) {
            System.out.println("@@@@@@@@@@");
            thresholdLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StickerLoader.setIconTint(this, R.color.selected, autoEraseIcon);
            }
            autoEraseText.setTextColor(getResources().getColor(R.color.selected));
        } else {
            System.out.println("@@@@@@@@@@  ********");
            seekBarLayout.setVisibility(View.INVISIBLE);
            if (thresholdLayout.getVisibility() != View.INVISIBLE) {
                System.out.println("@@@@@@@@@@  ********");
                thresholdLayout.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StickerLoader.setIconTint(this, R.color.white, autoEraseIcon);
                }
                autoEraseText.setTextColor(getResources().getColor(R.color.white));
            } else {
                System.out.println("@@@@@@@@@@");
                thresholdLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StickerLoader.setIconTint(this, R.color.selected, autoEraseIcon);
                }
                autoEraseText.setTextColor(getResources().getColor(R.color.selected));


            }
        }

    }

    /**
     * Toggles the brush-size panel. Closing it only un-highlights the brush. Opening it also
     * switches to erase mode, highlights brush and eraser together, and resets the DrawView's tool
     * state.
     */
    public void brushonclick(View v) {
        // The threshold panel is hidden on both paths, so the two option panels are never shown
        // together.
        thresholdLayout.setVisibility(View.INVISIBLE);

        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StickerLoader.setIconTint(this, R.color.white, brushIcon);
            }
            brushText.setTextColor(getResources().getColor(R.color.white));
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StickerLoader.setIconTint(this, R.color.selected, brushIcon);
                StickerLoader.setIconTint(this, R.color.selected, eraserIcon);
                StickerLoader.setIconTint(this, R.color.white, zoomIcon);
                StickerLoader.setIconTint(this, R.color.white, autoEraseIcon);
            }
            brushText.setTextColor(getResources().getColor(R.color.selected));
            eraserText.setTextColor(getResources().getColor(R.color.selected));
            zoomText.setTextColor(getResources().getColor(R.color.white));
            autoEraseText.setTextColor(getResources().getColor(R.color.white));
            thresholdLayout.setVisibility(View.INVISIBLE);
            zoomMode = false;
            eraseMode = true;
            autoEraseMode = false;
            // The erase flag is sent to the DrawView before its tool state is cleared and
            // refreshed, so the reset applies to erase mode.
            paintView.setbooleanflag_erase(eraseMode);
            paintView.clearToolState();
            paintView.refreshTool();
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onClick(View v) {
        // Choosing zoom only changes the flag on the DrawView and does not clear its tool state.
        // Choosing the eraser clears and refreshes the tool as well.
        if (zoomLayout.equals(v)) {
            zoomMode = true;
            eraseMode = false;
            autoEraseMode = false;
            showZoomSelected();
            seekBarLayout.setVisibility(View.INVISIBLE);
            thresholdLayout.setVisibility(View.INVISIBLE);
            paintView.setbooleanflag_zoom(zoomMode);
        } else if (eraserLayout.equals(v)) {

            zoomMode = false;
            eraseMode = true;
            autoEraseMode = false;
            showEraserSelected();


            paintView.setbooleanflag_erase(eraseMode);
            thresholdLayout.setVisibility(View.INVISIBLE);
            paintView.clearToolState();
            paintView.refreshTool();

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Builds the exit confirmation from the dialog_back layout. The window background is made
     * transparent and sized to wrap its content, so only the layout's own shape is visible.
     */
    public void showBackDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_back);
        TextView dialogButton_no = (TextView) dialog.findViewById(R.id.dialogButton_no);
        TextView dialogButtonyes = (TextView) dialog.findViewById(R.id.dialogButtonyes);
        // "yes" leaves the screen, "no" only closes the dialog
        dialogButtonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        dialogButton_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Each of the three show*Selected methods marks exactly one of the four tools with the
     * selected color and sets the other three to white, for both icons and labels.
     */
    public void showAutoEraseSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StickerLoader.setIconTint(this, R.color.white, zoomIcon);
            StickerLoader.setIconTint(this, R.color.white, eraserIcon);
            StickerLoader.setIconTint(this, R.color.selected, autoEraseIcon);
            StickerLoader.setIconTint(this, R.color.white, brushIcon);
        }
        autoEraseText.setTextColor(getResources().getColor(R.color.selected));
        eraserText.setTextColor(getResources().getColor(R.color.white));
        zoomText.setTextColor(getResources().getColor(R.color.white));
        brushText.setTextColor(getResources().getColor(R.color.white));
    }

    public void showEraserSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StickerLoader.setIconTint(this, R.color.white, zoomIcon);
            StickerLoader.setIconTint(this, R.color.selected, eraserIcon);
            StickerLoader.setIconTint(this, R.color.white, autoEraseIcon);
            StickerLoader.setIconTint(this, R.color.white, brushIcon);
        }
        autoEraseText.setTextColor(getResources().getColor(R.color.white));
        eraserText.setTextColor(getResources().getColor(R.color.selected));
        zoomText.setTextColor(getResources().getColor(R.color.white));
        brushText.setTextColor(getResources().getColor(R.color.white));
    }

    public void showZoomSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StickerLoader.setIconTint(this, R.color.selected, zoomIcon);
            StickerLoader.setIconTint(this, R.color.white, eraserIcon);
            StickerLoader.setIconTint(this, R.color.white, autoEraseIcon);
            StickerLoader.setIconTint(this, R.color.white, brushIcon);
        }
        autoEraseText.setTextColor(getResources().getColor(R.color.white));
        eraserText.setTextColor(getResources().getColor(R.color.white));
        zoomText.setTextColor(getResources().getColor(R.color.selected));
        brushText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * If an interstitial is loaded, it is shown and saving is left to its dismiss callback.
     * Otherwise the save starts here, subject to the storage permission check.
     */
    public void saveImage(View v) {
        if (interstitialAd.isAdLoaded()) {
            if (interstitialAd != null) {
                interstitialAd.show();
                return;
            }
        }
        // When storage permission is missing, the method only requests it and returns without
        // saving. The user has to tap save again afterwards.
        if (!StorageUtils.hasStoragePermissions(ImageSettingActivity.this)) {
            StorageUtils.requestStoragePermissions(ImageSettingActivity.this);
        } else {
            // From here on, the steps match the interstitial-dismiss path: commit the pending
            // edit, show the dialog, and run the save one second later on the main thread.
            if (paintView.isEditPending()) {
                paintView.finishPendingEdit();
            }
            savingDialog = new ProgressDialog(this);
            savingDialog.setMessage("Image is saving");
            savingDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultBitmap = paintView.getErasedBitmap();
                    // The same drawing-cache fallback as in the dismiss callback is used, and it
                    // relies on the DrawView being child 0 of paintlayout.
                    if (resultBitmap == null) {
                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.paintlayout);
                        View firstChild = layout.getChildAt(0);
                        firstChild.setDrawingCacheEnabled(true);
                        resultBitmap = firstChild.getDrawingCache();
                    }

                    saveBitmapToTemp(resultBitmap);
                    // A null URI means saveBitmapToTemp skipped the bitmap or failed to write it,
                    // so the dialog closes with a toast and no new screen opens.
                    if (savedImageUri == null) {
                        savingDialog.dismiss();
                        Toast.makeText(ImageSettingActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i = new Intent(ImageSettingActivity.this, ImageEditActivity.class);
                    i.putExtra("imageToShare-uri", savedImageUri.toString());
                    startActivityForResult(i, 2);
                    savingDialog.dismiss();
                }
            }, 1000);
        }
    }

    /**
     * Resets the brush bar to 30 and hides the threshold panel. The listener from onCreate is
     * still attached while setProgress runs, so a change to 30 reaches the DrawView before the
     * listener is replaced with an identical one.
     */
    public void showSlider(View v) {
        thresholdLayout.setVisibility(View.INVISIBLE);
        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(30);
        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushSize = (int) progress;
                paintView.setBrushSize(brushSize);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
            }
        });

    }
}
