/*
 * Runs a photo editor: a picture read from the "imageToShare-uri" extra sits in the top image
 * view, placed by a matrix that scale, rotate, move and opacity gesture detectors update on each
 * touch, over a background in a square canvas. Text and image stickers added to the canvas are
 * dragged by shifting their layout margins, and the last one touched becomes selectedText or
 * selectedSticker, which the color, font, size, shadow and format panels then change. Fonts and
 * backgrounds return through onActivityResult, backgrounds after a square crop. Saving captures
 * the canvas on the UI thread and writes a PNG in a background task.
 */
package com.valbeno.bgeraserandcutout.Act;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.ImageStickerView;
import app.touch.MoveGestureDetector;
import app.touch.OpacityGestureDetector;
import app.touch.RotateGestureDetector;
import app.touch.StickerImageView;
import app.touch.StickerItem;
import app.gallery.BackgroundAdapter;
import app.gallery.StickerAdapter;
import app.cutout.common.util.StorageUtils;
import app.listener.EditCountdownTimer;
import app.editor.core.model.BackgroundItem;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.valbeno.bgeraserandcutout.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own touch listener for the top image, wired in setupImageMatrix, so every
 * touch on that image rebuilds its matrix in onTouch. It is also passed to EditCountdownTimer as
 * its Editor once a save has produced a URI.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnTouchListener, EditCountdownTimer.Editor {

    /**
     * Both screen fields first take the display size, then the decoded bitmap's pixel size in
     * onCreate, and that second pair is what setupImageMatrix receives.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * These view and selection fields are static, so they belong to the class rather than to one
     * activity instance and are reassigned on each onCreate.
     */
    public static LinearLayout modifyTextLayout;
    public static ImageView bottomImage;
    /**
     * touchDownX and touchDownY are shared by every text and sticker drag handler: each
     * ACTION_DOWN overwrites them, and each ACTION_MOVE measures from them. Because MotionEvent
     * coordinates are relative to the touched view, and that view moves by the margin just added,
     * the finger lies near the touch-down point again after a move, so the next delta covers only
     * the new motion.
     */
    public static Float touchDownX;
    public static Float touchDownY;
    public static RecyclerView backgroundRecycler;
    public static RelativeLayout rootLayout;
    public static HorizontalScrollView colorScroll;
    public static HorizontalScrollView shadowColorScroll;
    public static RelativeLayout textSizeSeekLayout;
    public static RelativeLayout shadowSeekLayout;
    public static LinearLayout formatAlignmentLayout;
    public static ImageStickerView selectedSticker;
    public static RelativeLayout canvasLayout;
    public static RecyclerView stickerRecycler;
    /**
     * True once an image sticker has been selected; onTouch and saveImage use it to know whether
     * selectedSticker holds a view whose handles must be hidden.
     */
    public static boolean stickerSelected;
    public final Context context = this;
    public RelativeLayout fontClickLayout;
    public RelativeLayout sizeClickLayout;
    public RelativeLayout shadowClickLayout;
    public RelativeLayout colorClickLayout;
    public RelativeLayout formatFontClickLayout;
    public TextView fontText;
    public TextView sizeText;
    public TextView shadowText;
    public TextView colorText;
    public TextView formatFontText;
    public String logTag = ":::";
    public NativeAdLayout adContainer;
    public LinearLayout adLayout;
    /**
     * Applied to the top image view as 0 to 255 on every touch of that image; OpacityListener
     * finishes by setting it to 255.
     */
    public int alpha = 255;
    public MoveGestureDetector moveDetector;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public OpacityGestureDetector opacityDetector;
    /**
     * Point in the image view where the centre of the scaled picture is placed; setupImageMatrix
     * starts it at half the bitmap size and MoveListener adds each drag delta to it.
     */
    public float focusX = 0.0f, focusY = 0.0f;
    /**
     * Stays null until saveBitmapToGallery has written a file; onPostExecute treats null as a
     * failed save, and openSaveScreen passes its string form on.
     */
    public Uri savedImageUri = null;
    /**
     * Every flip builds its mirrored copy from this bitmap, so flipping twice returns exactly to
     * it instead of mirroring a mirror.
     */
    public Bitmap originalBitmap;
    /**
     * Written by onPreExecute on the UI thread and read by saveAndClearTempFolder on the
     * background thread, so the capture comes before the save starts.
     */
    public Bitmap capturedBitmap;
    /**
     * Boxed Boolean that records whether the top image is shown unmirrored; the flip handler
     * toggles it.
     */
    public Boolean showingOriginal = true;
    /**
     * Name of the subfolder, under the app's storage folder, whose files saveAndClearTempFolder
     * deletes after each save.
     */
    public String tempFolderName = "Temp";
    public StickerImageView newTextView;
    /**
     * Set once a text sticker has been added or touched; onTouch and saveImage check it before
     * using selectedText.
     */
    public boolean textSelected = false;
    public NativeBannerAd nativeBannerAd;
    /**
     * Filled once in onCreate; a new StickerAdapter is built over it on every click of the
     * stickers tab.
     */
    public ArrayList<StickerItem> stickerList;
    public ArrayList<BackgroundItem> backgroundList;
    /**
     * The text sticker that the color, font, size, shadow, format and edit-dialog actions change;
     * the add-text action and each text touch handler reassign it.
     */
    public StickerImageView selectedText;
    public StickerAdapter stickerAdapter;
    public BackgroundAdapter backgroundAdapter;
    public int selectionIndex = 0;
    public ProgressDialog progressDialog;
    public ImageView addTextIcon;
    public ImageView backgroundIcon;
    public ImageView flipIcon;
    public ImageView stickersIcon;
    public ImageView backButton;
    public ImageView formatFontIcon;
    public ImageView rightAlignIcon;
    public ImageView leftAlignIcon;
    public ImageView centerAlignIcon;
    public ImageView boldIcon;
    public ImageView underlineIcon;
    public ImageView textColorIcon;
    public ImageView textFontIcon;
    public ImageView textSizeIcon;
    public ImageView shadowIcon;
    public TextView addTextLabel;
    public TextView backgroundLabel;
    public TextView flipLabel;
    public TextView stickersLabel;
    public RelativeLayout addTextClick;
    public RelativeLayout backgroundClick;
    public RelativeLayout flipClick;
    public RelativeLayout stickersClick;
    public ImageView topImage;
    /**
     * Carried across recreation by onSaveInstanceState and onRestoreInstanceState under the
     * "picUri" key.
     */
    public Uri picUri = null;

    /**
     * Scales the view from fromScale to toScale in 50 ms around a pivot at its left edge and
     * bottom edge. setFillAfter keeps the final scale once the animation ends; callers pass 1.2 to
     * 1.0, so a touched item pops up and settles back at normal size.
     */
    public static void animateScale(View v, float fromScale, float toScale) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(50);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Dispatches on request code: 20 is the gallery pick started by openGallery,
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE is the crop that pick starts, 102 is the font chooser
     * started by the font tab, and 1001 brings back text for a new text sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is not used directly; it goes through a crop first, and the cropped
        // result arrives in the next branch of this method.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();

            // Aspect ratio 600 to 600 with fixAspectRatio gives a 1:1 crop frame, matching the
            // square canvas that onCreate sizes to the screen width. validate() checks the option
            // values before they are put in the bundle.
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.scaleType = CropImageView.ScaleType.CENTER_INSIDE;
            options.aspectRatioX = 600;
            options.aspectRatioY = 600;
            options.fixAspectRatio = true;
            options.fixAspectRatio = true;
            options.validate();
            options.validate();

            // The crop activity is started with its source URI and options inside the bundle extra
            // the library reads, under the library's own request code so the result returns to the
            // branch below.
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // With no data Intent the result stays null. A cancelled crop, which is neither
            // RESULT_OK nor 204, changes nothing; a failed one (204) shows its error.
            CropImage.ActivityResult result;
            if (data != null) {
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            } else {
                result = null;
            }

            // The cropped URI becomes the bottom image's content, drawn over the background
            // resource set in onCreate.
            if (resultCode == RESULT_OK) {
                Uri croppedUri = result.getUri();
                bottomImage.setImageURI(croppedUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 102) {
            // Only result code 101 applies a font. positionValue picks the asset by list position;
            // a missing extra gives 0, and a position outside 0 to 38 leaves the font as it was.
            // Each case builds a new Typeface from the asset file, and positions 5 and 14 load the
            // same file.
            if (resultCode == 101) {
                switch (data.getIntExtra("positionValue", 0)) {
                    case 0:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));
                        break;
                    case 1:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
                        break;
                    case 2:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/remachinescript_personal_use.ttf"));
                        break;
                    case 3:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf"));
                        break;
                    case 4:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));
                        break;
                    case 5:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
                        break;
                    case 6:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF"));
                        break;
                    case 7:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));
                        break;
                    case 8:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));
                        break;
                    case 9:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));
                        break;
                    case 10:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF"));
                        break;
                    case 11:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/rage.TTF"));
                        break;
                    case 12:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));
                        break;
                    case 13:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));
                        break;
                    case 14:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
                        break;
                    case 15:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_B.TTF"));
                        break;
                    case 16:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_BI.TTF"));
                        break;
                    case 17:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));
                        break;
                    case 18:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_CB.TTF"));
                        break;
                    case 19:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_CBI.TTF"));
                        break;
                    case 20:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_CI.TTF"));
                        break;
                    case 21:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_CR.TTF"));
                        break;
                    case 22:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_I.TTF"));
                        break;
                    case 23:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BOD_R.TTF"));
                        break;
                    case 24:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK.TTF"));
                        break;
                    case 25:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/CalendaryHands.ttf"));
                        break;
                    case 26:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF"));
                        break;
                    case 27:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses .ttf"));
                        break;
                    case 28:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf"));
                        break;
                    case 29:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF"));
                        break;
                    case 30:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));
                        break;
                    case 31:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF"));
                        break;
                    case 32:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));
                        break;
                    case 33:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/SNAP.TTF"));
                        break;
                    case 34:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));
                        break;
                    case 35:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/script-capitals.ttf"));
                        break;
                    case 36:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF"));
                        break;
                    case 37:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF"));
                        break;
                    case 38:
                        selectedText.setFontType(Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF"));
                        break;
                }
            }

        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The returned categoryData text becomes a new text sticker at size 24 in black,
            // selected at once and added to the canvas. Its touch handler differs from the one the
            // add-text button installs: it has no double-tap edit dialog, hides both recyclers,
            // and brings the sticker to the front.
            String text = data.getStringExtra("categoryData");
            newTextView = new StickerImageView(getApplicationContext());
            newTextView.setText(text);
            selectedText = newTextView;
            selectedText.setTextSize(24);
            newTextView.setTextColor(Color.BLACK);
            canvasLayout.addView(newTextView);

            newTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    backgroundRecycler.setVisibility(View.INVISIBLE);

                    if (modifyTextLayout.getVisibility() == View.INVISIBLE) {
                        modifyTextLayout.setVisibility(View.VISIBLE);

                    }
                    // The touched sticker becomes the selection that the style panels act on; the
                    // loop that follows hides the control handles of the other stickers in the
                    // canvas so only this one shows them.
                    selectedText = (StickerImageView) view;
                    RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative1);
                    int childCount = rootRelative.getChildCount();
                    int[] location = new int[childCount];
                    for (int i = 1; i <= location.length; i++) {
                        View child = rootRelative.getChildAt(i);
                        if (child instanceof StickerImageView)
                            ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                        else if (child instanceof ImageStickerView)
                            ((ImageStickerView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    }
                    selectedText.setControlItemsHidden(false);

                    // bringToFront moves the view to the end of the canvas's child list, so it is
                    // drawn above the others, and the child indexes used by the handle-hiding
                    // loops shift.
                    selectedText.bringToFront();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            animateScale(selectedText, 1.2f, 1.0f);
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            float currentX = event.getX();
                            float currentY = event.getY();

                            // Example: a touch down at (40, 30) followed by a move reported at
                            // (46, 27) adds 6 to leftMargin and -3 to topMargin. The int margins
                            // take the float through compound assignment, which truncates, so 100
                            // plus 6.7 becomes 106.
                            float moveX = currentX - touchDownX;
                            float moveY = currentY - touchDownY;
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                            layoutParams.leftMargin += moveX;
                            layoutParams.topMargin += moveY;
                            view.setLayoutParams(layoutParams);
                            break;
                        default:
                            break;

                    }
                    // Returning true claims the whole gesture, so later MOVE and UP events keep
                    // coming to this listener.
                    return true;


                }
            });


        }
    }

    /**
     * Requests the ad, fills the background and sticker lists, binds the views, asks for storage
     * permission if missing, sizes the canvas, loads the picture, sets up its matrix and
     * detectors, and then attaches the click and seek listeners. setupImageMatrix must run before
     * the top image is touched, since onTouch uses the detectors it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        // The ad unit comes from a string resource. The listener only logs, except that onAdLoaded
        // puts the ad on screen.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.imageEditfbnativebanner));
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

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                // A load callback for an ad other than the one held in the field, or after the
                // field has been cleared, is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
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

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        // Both recycler fields are bound to the same view id, so the background and sticker panels
        // share one RecyclerView: showing or hiding either field affects the other, and whichever
        // adapter was set last is the one displayed.
        backgroundRecycler = (RecyclerView) findViewById(R.id.img_recyclerview);
        stickerRecycler = (RecyclerView) findViewById(R.id.img_recyclerview);
        backgroundList = new ArrayList<BackgroundItem>();
        stickerList = new ArrayList<StickerItem>();

        // List order is the order the background adapter shows; entries hold drawable resource
        // ids.
        backgroundList.add(new BackgroundItem(R.drawable.bgp_1));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_2));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_3));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_4));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_5));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_6));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_7));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_8));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_10));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_13));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_14));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_16));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_17));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_18));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_19));
        backgroundList.add(new BackgroundItem(R.drawable.bgp_20));

        backgroundList.add(new BackgroundItem(R.drawable.b1));
        backgroundList.add(new BackgroundItem(R.drawable.b2));
        backgroundList.add(new BackgroundItem(R.drawable.b3));
        backgroundList.add(new BackgroundItem(R.drawable.b4));
        backgroundList.add(new BackgroundItem(R.drawable.b5));
        backgroundList.add(new BackgroundItem(R.drawable.b6));
        backgroundList.add(new BackgroundItem(R.drawable.b9));
        backgroundList.add(new BackgroundItem(R.drawable.b10));
        backgroundList.add(new BackgroundItem(R.drawable.b11));
        backgroundList.add(new BackgroundItem(R.drawable.b12));
        backgroundList.add(new BackgroundItem(R.drawable.b13));
        backgroundList.add(new BackgroundItem(R.drawable.b14));

        backgroundList.add(new BackgroundItem(R.drawable.b15));
        backgroundList.add(new BackgroundItem(R.drawable.b16));
        backgroundList.add(new BackgroundItem(R.drawable.b17));
        backgroundList.add(new BackgroundItem(R.drawable.b18));
        backgroundList.add(new BackgroundItem(R.drawable.b19));
        backgroundList.add(new BackgroundItem(R.drawable.b20));
        backgroundList.add(new BackgroundItem(R.drawable.b21));
        backgroundList.add(new BackgroundItem(R.drawable.b22));
        backgroundList.add(new BackgroundItem(R.drawable.b23));
        backgroundList.add(new BackgroundItem(R.drawable.b24));
        backgroundList.add(new BackgroundItem(R.drawable.b25));


        // Sticker list order is the order shown in the sticker panel: the news drawable first,
        // then the 72 numbered thumbnails.
        stickerList.add(new StickerItem(R.drawable.news));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00001));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00002));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00003));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00004));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00005));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00006));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00007));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00008));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00009));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00010));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00011));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00012));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00013));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00014));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00015));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00016));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00017));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00018));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00019));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00020));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00021));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00022));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00023));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00024));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00025));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00026));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00027));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00028));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00029));

        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00030));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00031));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00032));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00033));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00034));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00035));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00036));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00037));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00038));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00039));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00040));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00041));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00042));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00043));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00044));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00045));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00046));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00047));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00048));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00049));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00050));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00051));

        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00052));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00053));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00054));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00055));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00056));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00057));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00058));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00059));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00060));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00061));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00062));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00063));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00064));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00065));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00066));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00067));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00068));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00069));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00070));

        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00071));
        stickerList.add(new StickerItem(R.drawable.thumb_sticker_00072));


        // rootLayout and canvasLayout both refer to the rootRelative1 view, the square editing
        // area that holds the picture and every added sticker, and that captureEditorBitmap draws.
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative1);
        bottomImage = (ImageView) findViewById(R.id.bottom);
        topImage = (ImageView) findViewById(R.id.top);

        backButton = (ImageView) findViewById(R.id.backButton);

        //text view
        addTextIcon = (ImageView) findViewById(R.id.add_On_text);
        // background view
        backgroundIcon = (ImageView) findViewById(R.id.background_image);
        // flip
        flipIcon = (ImageView) findViewById(R.id.flip);
        // stickers
        stickersIcon = (ImageView) findViewById(R.id.stickers);

        //Text... feature
        formatFontIcon = (ImageView) findViewById(R.id.formatfont);
        //Colors
        textColorIcon = (ImageView) findViewById(R.id.textColor);
        //Font
        textFontIcon = (ImageView) findViewById(R.id.textFont);
        //Size
        textSizeIcon = (ImageView) findViewById(R.id.text_size_format);
        //SHADOW
        shadowIcon = (ImageView) findViewById(R.id.shadow_button);

        //formatalignment
        formatAlignmentLayout = (LinearLayout) findViewById(R.id.format_allignment);
        rightAlignIcon = (ImageView) findViewById(R.id.right_align);
        leftAlignIcon = (ImageView) findViewById(R.id.leftAlign);
        centerAlignIcon = (ImageView) findViewById(R.id.center_align);
        boldIcon = (ImageView) findViewById(R.id.bold);
        underlineIcon = (ImageView) findViewById(R.id.underline);

        //color
        colorScroll = (HorizontalScrollView) findViewById(R.id.color_test);

        //opacity
        textSizeSeek = (SeekBar) findViewById(R.id.textOpacoty_seekBar);
        textSizeSeekLayout = (RelativeLayout) findViewById(R.id.textOpacoty_seektxtlayour);

        //ShadowColor
        shadowColorScroll = (HorizontalScrollView) findViewById(R.id.shadow_color_test);
        shadowSeek = (SeekBar) findViewById(R.id.shadow_seekbar);
        shadowSeekLayout = (RelativeLayout) findViewById(R.id.seek_shadowColorlayour);

        //txtbackground
        RelativeLayout txt_bg = (RelativeLayout) findViewById(R.id.rootRelative);

        modifyTextLayout = (LinearLayout) findViewById(R.id.linear_modifytextButton);

        //CLICKS
        addTextClick = (RelativeLayout) findViewById(R.id.add_On_textclick);
        addTextLabel = (TextView) findViewById(R.id.add_On_texttxt);

        backgroundClick = (RelativeLayout) findViewById(R.id.background_imageclick);
        backgroundLabel = (TextView) findViewById(R.id.background_imagetxt);

        flipClick = (RelativeLayout) findViewById(R.id.flipclick);
        flipLabel = (TextView) findViewById(R.id.fliptxt);

        stickersClick = (RelativeLayout) findViewById(R.id.stickersclick);
        stickersLabel = (TextView) findViewById(R.id.stickerstxt);

        RelativeLayout photoClickLayout = (RelativeLayout) findViewById(R.id.galleryclick);
        TextView gallery = (TextView) findViewById(R.id.gallerytxt);

        formatFontClickLayout = (RelativeLayout) findViewById(R.id.formatfontclick);
        formatFontText = (TextView) findViewById(R.id.formatfonttxt);

        colorClickLayout = (RelativeLayout) findViewById(R.id.changecolorclick);
        colorText = (TextView) findViewById(R.id.textColortxt);

        fontText = (TextView) findViewById(R.id.textfonttxt);

        sizeText = (TextView) findViewById(R.id.text_size_formattxt);

        fontClickLayout = (RelativeLayout) findViewById(R.id.textFontclick);

        sizeClickLayout = (RelativeLayout) findViewById(R.id.text_size_formatclick);

        shadowText = (TextView) findViewById(R.id.shadow_buttontxt);
        shadowClickLayout = (RelativeLayout) findViewById(R.id.shadow_buttonclick);


        // Because the sticker field refers to this same RecyclerView, hiding it here also starts
        // the sticker panel hidden.
        backgroundRecycler.setVisibility(View.INVISIBLE);


        StorageUtils.context = this;
        // Both read and write storage permissions are checked; if either is missing they are
        // requested with code 200 and the answer arrives in onRequestPermissionsResult. Loading
        // goes on without waiting for that answer.
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;

        if (!granted) {
            requestStoragePermission();
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Width and height both take the screen width, making the canvas a square as wide as the
        // display. The layout params are changed in place before the first layout pass, so no
        // setLayoutParams call is needed.
        canvasLayout = (RelativeLayout) findViewById(R.id.rootRelative1);
        canvasLayout.getLayoutParams().width = screenWidth;
        canvasLayout.getLayoutParams().height = screenWidth;

        InputStream imageStream = null;

        try {
            // The picture comes from the URI string in the "imageToShare-uri" extra; if it cannot
            // be opened, a toast is shown and the activity finishes without building the rest of
            // the screen.
            imageStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageToShare-uri")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The stream is decoded once into originalBitmap and closed; a failure to close is only
        // logged.
        originalBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From here the screen fields hold the bitmap's pixel size, which setupImageMatrix uses to
        // centre and scale the picture.
        screenWidth = originalBitmap.getWidth();
        screenHeight = originalBitmap.getHeight();
        System.out.println(" width :---------- " + screenWidth + " height :---- " + screenHeight);
        // bgp_1 is the background shown behind the picture until one is picked from the list or a
        // cropped image is set.
        bottomImage.setBackgroundResource(R.drawable.bgp_1);

        topImage.setImageBitmap(originalBitmap);
        setupImageMatrix(screenWidth, screenHeight);


        // Adds a placeholder text sticker and selects it. Its white shadow of width 0 is copied
        // into shadowColor and shadowWidth, and the shadow seek bar is moved to that width, so
        // later shadow changes start from this sticker's values.
        addTextClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextPanel();
                StickerImageView si = new StickerImageView(getApplicationContext());
                si.setText("Double tap to Edit");
                si.setTextColor(Color.BLACK);
                si.setShadow(Color.WHITE, 0);
                si.setTextSize(24);
                selectedText = si;

                shadowColor = si.getShadowColor();
                shadowWidth = si.getShadowWidth();
                shadowSeek.setProgress(shadowWidth);
                canvasLayout.addView(si);

                RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative1);
                int childCount = rootRelative.getChildCount();
                int[] location = new int[childCount];
                // The loop starts at index 1, so the canvas's first child is not visited; every
                // sticker found after it has its handles hidden before the new one shows its own.
                for (int i = 1; i < location.length; i++) {
                    View child = rootRelative.getChildAt(i);
                    if (child instanceof StickerImageView)
                        ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                    else if (child instanceof ImageStickerView)
                        ((ImageStickerView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                }
                selectedText.setControlItemsHidden(false);
                textSelected = true;


                si.setOnTouchListener(new View.OnTouchListener() {
                    // Each text sticker gets its own GestureDetector; a double tap opens the panel
                    // and the dialog that rewrites this sticker's text.
                    GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            System.out.println("onDoubleTap");
                            modifyTextLayout.setVisibility(View.VISIBLE);
                            showTextEditDialog();
                            return super.onDoubleTap(e);
                        }
                    });

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        Log.d("TEST", "Raw event: " + event.getAction() + ", (" + event.getRawX() + ", " + event.getRawY() + ")");
                        // Every event is fed to the gesture detector first so double taps are
                        // seen, then the same event drives selection and dragging below.
                        gestureDetector.onTouchEvent(event);

                        // Touching a text sticker makes it the target of all text style actions
                        // and hides the sticker panel.
                        selectedText = (StickerImageView) view;
                        stickerRecycler.setVisibility(View.INVISIBLE);
                        if (modifyTextLayout.getVisibility() == View.INVISIBLE) {
                            modifyTextLayout.setVisibility(View.VISIBLE);

                        }
                        RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative1);
                        int childCount = rootRelative.getChildCount();
                        int[] location = new int[childCount];
                        for (int i = 1; i < location.length; i++) {
                            View child = rootRelative.getChildAt(i);
                            if (child instanceof StickerImageView)
                                ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            else if (child instanceof ImageStickerView)
                                ((ImageStickerView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                        }
                        selectedText.setControlItemsHidden(false);
                        textSelected = true;

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                                animateScale(selectedText, 1.2f, 1.0f);
                                break;
                            case MotionEvent.ACTION_UP:


                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float currentX = event.getX();
                                float currentY = event.getY();

                                float moveX = currentX - touchDownX;
                                float moveY = currentY - touchDownY;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                                layoutParams.leftMargin += moveX;
                                layoutParams.topMargin += moveY;
                                view.setLayoutParams(layoutParams);
                                break;
                            default:
                                break;

                        }
                        return true;


                    }

                });


            }
        });

        // Highlights the background tab, puts a new BackgroundAdapter on the shared recycler,
        // hides the text subpanels, then sets the panel's visibility. Since stickerRecycler and
        // backgroundRecycler are one view, hiding stickerRecycler just before the final check also
        // hides this view, so that check finds it invisible and shows it.
        backgroundClick.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlightBackgroundTab();

                        if (stickerRecycler.getVisibility() == View.VISIBLE) {
                            stickerRecycler.setVisibility(View.INVISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                            }
                            stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));

                            backgroundRecycler.setVisibility(View.VISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
                            }

                            backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));


                        }

                        // A fixed size and a cache of 30 item views are set, and a fresh adapter
                        // and horizontal layout manager are attached on every click.
                        backgroundRecycler.setHasFixedSize(true);
                        backgroundRecycler.setItemViewCacheSize(30);


                        backgroundAdapter = new BackgroundAdapter(ImageEditActivity.this, backgroundList);
                        backgroundRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        backgroundRecycler.setAdapter(backgroundAdapter);
                        backgroundAdapter.notifyDataSetChanged();

                        modifyTextLayout.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        stickerRecycler.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);

                        if (backgroundRecycler.getVisibility() == View.INVISIBLE) {
                            backgroundRecycler.setVisibility(View.VISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
                            }

                            backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));


                        } else {
                            backgroundRecycler.setVisibility(View.INVISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                            }

                            backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
                        }
                    }
                }
        );

        // The flip is applied to the bitmap, not to the image matrix, so the move, scale and
        // rotate gestures keep working on the mirrored picture.
        flipClick.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Matrix matrix;
                        // With no drawable in the top image, nothing is flipped and showingOriginal keeps
                        // its value.
                        if (topImage.getDrawable() != null) {
                            // showingOriginal starts as true and means the image is currently unmirrored.
                            if (showingOriginal) {
                                showingOriginal = false;


                                matrix = new Matrix();
                                // preScale(-1, 1) mirrors left to right; createBitmap with this
                                // matrix and filtering true builds a new bitmap of the same size
                                // from originalBitmap.
                                matrix.preScale(-1.0f, 1.0f);
                                topImage.setImageBitmap(Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true));


                            } else {
                                showingOriginal = true;

                                topImage.setImageBitmap(originalBitmap);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    flipIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                                }
                                flipLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
                            }
                        }
                    }
                }
        );

        // Highlights the stickers tab, puts a new StickerAdapter on the shared recycler, hides the
        // text subpanels and sets the panel's visibility, then adds a new image sticker showing
        // the first thumbnail and selects it. As with the background tab, hiding
        // backgroundRecycler also hides this same view, so the final check finds it invisible and
        // shows it.
        stickersClick.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        highlightStickersTab();

                        if (backgroundRecycler.getVisibility() == View.VISIBLE) {
                            backgroundRecycler.setVisibility(View.INVISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                            }
                            backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));


                            stickerRecycler.setVisibility(View.VISIBLE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
                            }

                            stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));


                        }

                        stickerRecycler.setHasFixedSize(true);
                        stickerRecycler.setItemViewCacheSize(30);
                        stickerAdapter = new StickerAdapter(ImageEditActivity.this, stickerList);
                        stickerRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        stickerRecycler.setAdapter(stickerAdapter);
                        stickerAdapter.notifyDataSetChanged();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                        }
                        backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));

                        modifyTextLayout.setVisibility(View.INVISIBLE);
                        backgroundRecycler.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);


                        if (stickerRecycler.getVisibility() == View.INVISIBLE) {
                            stickerRecycler.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
                            }
                            stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));

                        } else {
                            stickerRecycler.setVisibility(View.INVISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
                            }
                        }


                        // Every click of the stickers tab adds another ImageStickerView to the
                        // canvas, labelled with "PICK STICKER" in red at size 24.
                        ImageStickerView stickerView = new ImageStickerView(getApplicationContext());

                        stickerView.setText("PICK STICKER");
                        stickerView.setTextSize(24);
                        stickerView.setTextColor(Color.RED);
                        canvasLayout.addView(stickerView);
                        stickerView.setImageDrawable(getResources().getDrawable(R.drawable.thumb_sticker_00001));
                        selectedSticker = stickerView;
                        RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative1);
                        int childCount = canvasLayout.getChildCount();
                        int[] location = new int[childCount];
                        for (int i = 1; i < location.length; i++) {
                            View child = rootRelative.getChildAt(i);
                            if (child instanceof ImageStickerView) {
                                ((ImageStickerView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            } else if (child instanceof StickerImageView) {
                                ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                            }

                            selectedSticker.setControlItemsHidden(false);
                            stickerSelected = true;
                        }

                        // Touching an image sticker hides the text panels, shows the sticker list,
                        // selects this sticker, shows only its handles, brings it to the front and
                        // drags it with the same margin arithmetic as the text stickers.
                        stickerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {

                                highlightStickersTab();

                                modifyTextLayout.setVisibility(View.INVISIBLE);
                                backgroundRecycler.setVisibility(View.INVISIBLE);
                                colorScroll.setVisibility(View.INVISIBLE);
                                shadowColorScroll.setVisibility(View.INVISIBLE);
                                formatAlignmentLayout.setVisibility(View.INVISIBLE);
                                textSizeSeekLayout.setVisibility(View.INVISIBLE);
                                shadowSeekLayout.setVisibility(View.INVISIBLE);
                                modifyTextLayout.setVisibility(View.INVISIBLE);

                                if (stickerRecycler.getVisibility() == View.INVISIBLE) {
                                    stickerRecycler.setVisibility(View.VISIBLE);
                                }

                                selectedSticker = (ImageStickerView) view;

                                RelativeLayout rootRelative = (RelativeLayout) findViewById(R.id.rootRelative1);
                                int childCount = canvasLayout.getChildCount();
                                int[] location = new int[childCount];
                                for (int i = 1; i < location.length; i++) {
                                    View child = rootRelative.getChildAt(i);
                                    if (child instanceof ImageStickerView) {
                                        ((ImageStickerView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                                    } else if (child instanceof StickerImageView) {
                                        ((StickerImageView) rootRelative.getChildAt(i)).setControlItemsHidden(true);
                                    }

                                }

                                selectedSticker.setControlItemsHidden(false);
                                stickerSelected = true;


                                selectedSticker.bringToFront();

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        touchDownX = event.getX();
                                        touchDownY = event.getY();
                                        animateScale(selectedSticker, 1.2f, 1.0f);

                                        break;
                                    case MotionEvent.ACTION_UP:


                                        break;
                                    case MotionEvent.ACTION_POINTER_DOWN:
                                        break;
                                    case MotionEvent.ACTION_POINTER_UP:
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        float currentX = event.getX();
                                        float currentY = event.getY();

                                        float moveX = currentX - touchDownX;
                                        float moveY = currentY - touchDownY;
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                                        layoutParams.leftMargin += moveX;
                                        layoutParams.topMargin += moveY;
                                        view.setLayoutParams(layoutParams);
                                        break;
                                    default:
                                        break;

                                }
                                return true;


                            }
                        });


                    }
                }

        );


        // The back button and the system back key both open the same exit confirmation.
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showExitDialog();
                    }
                }
        );


        //Text... feature
        formatFontClickLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        highlightFormatTab();
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);
                        if (formatAlignmentLayout.getVisibility() == View.INVISIBLE) {
                            formatAlignmentLayout.setVisibility(View.VISIBLE);
                        } else {
                            formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        }

                    }

                }
        );
        //Colors
        colorClickLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlightColorTab();


                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);

                        if (colorScroll.getVisibility() == View.INVISIBLE) {
                            colorScroll.setVisibility(View.VISIBLE);
                        } else {
                            colorScroll.setVisibility(View.INVISIBLE);
                        }
                    }

                }
        );
        //Font
        fontClickLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlightFontTab();
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        // The font chooser returns under request code 102, and onActivityResult
                        // applies the chosen font to selectedText.
                        Intent intent = new Intent(getApplicationContext(), FontActivity.class);
                        startActivityForResult(intent, 102);
                    }

                }
        );

        //Size
        sizeClickLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlightSizeTab();
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);
                        shadowSeekLayout.setVisibility(View.INVISIBLE);
                        if (textSizeSeekLayout.getVisibility() == View.INVISIBLE) {
                            textSizeSeekLayout.setVisibility(View.VISIBLE);
                        } else {
                            textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        }

                    }

                }
        );

        //Shadow
        shadowClickLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlightShadowTab();
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        formatAlignmentLayout.setVisibility(View.INVISIBLE);

                        // The shadow color strip and the shadow width seek bar open together only
                        // when both are hidden; otherwise both are hidden.
                        if (shadowColorScroll.getVisibility() == View.INVISIBLE && shadowSeekLayout.getVisibility() == View.INVISIBLE) {
                            shadowColorScroll.setVisibility(View.VISIBLE);
                            shadowSeekLayout.setVisibility(View.VISIBLE);
                        } else {
                            shadowColorScroll.setVisibility(View.INVISIBLE);
                            shadowSeekLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );

        // Every progress change, from the user or from code, is stored in textSize and applied at
        // once to the selected text as its size.
        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress;
                selectedText.setTextSize(textSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(textSize);
            }
        });

        // Each change stores the width and reapplies the shadow with the current shadowColor, so
        // width and color stay in step on the selected text.
        shadowSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowWidth = progress;
                selectedText.setShadow(shadowColor, shadowWidth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The three alignment buttons, bold and underline all route to apply_format, which tells
        // them apart by view id.
        rightAlignIcon.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        apply_format(view);

                    }
                }
        );


        leftAlignIcon.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        apply_format(view);

                    }
                }
        );

        centerAlignIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        apply_format(view);

                    }
                }
        );

        boldIcon.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        apply_format(view);
                    }
                }
        );

        underlineIcon.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        apply_format(view);
                    }
                }
        );

    }


    /**
     * A null or recycled bitmap returns at once, so nothing is written and savedImageUri keeps its
     * previous value. The file is registered and savedImageUri set only once it is written.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The folder sits under the external storage root, named by the folder string resource.
        // The mkdirs result is not checked; a folder that cannot be made fails the write below.
        File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder));
        //if folder(directory) is not present create a directory
        if (!imagesFolder.exists()) {
            //Create the directory
            imagesFolder.mkdirs();
        }
        // The timestamp has second precision, so two saves within the same second produce the same
        // file name; the delete-and-create step below handles that case.
        String uniqueId = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());

        //set name as "cut_out" with timestamp appended and .png as extension
        String fileName = "cut_out" + uniqueId + ".png";

        File f = new File(imagesFolder, fileName);
        if (f.exists()) {
            boolean deleted = f.delete();
            if (deleted) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        OutputStream os = null;
        try {

            os = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect; the stream is closed
            // before the media store entry is made.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            // The title, MIME type and absolute path are inserted into the external images table
            // of the media store so gallery apps list the file. savedImageUri is a file URI built
            // from the path; the URI returned by insert is not kept. An exception before that
            // assignment leaves savedImageUri unchanged, which onPostExecute reads as a failure
            // when it was still null.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "cut_out");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            savedImageUri = Uri.fromFile(f.getAbsoluteFile());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The editor bitmap, captured before the save task started, is saved first. Only then are the
     * files directly inside the temp folder deleted; subfolders that are not empty stay.
     */
    public void saveAndClearTempFolder() {
        //Save captured bitmap
        saveBitmapToGallery(capturedBitmap);
        System.out.println(":::savedImageUri" + savedImageUri);

        // The temp folder path is built from the same folder resource as the save folder, with
        // tempFolderName appended; dir.list() is only called after isDirectory confirms the folder
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder) + "/" + tempFolderName);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                new File(dir, child).delete();
            }
        }
    }

    /**
     * Each highlight method tints one tab's icon and label with the selected color and the others
     * in its group white. Image tints are set only on Lollipop and later, while label colors
     * change on every version.
     */
    public void highlightShadowTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textColorIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textSizeIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));

        }
        formatFontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        colorText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        fontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        sizeText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        shadowText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
    }

    /**
     * requestFeature must come before setContentView, since the window rejects features once
     * content has been added. The edit box is prefilled with selectedText's current text, and the
     * set button writes the trimmed text back to that same sticker and closes the dialog.
     */
    public void showTextEditDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update_text);

        final Button setTextButton = (Button) dialog.findViewById(R.id.setText_inStickerView);
        final EditText editText = (EditText) dialog.findViewById(R.id.textEdit_update);
        editText.setText(selectedText.getText());
        editText.requestFocus();


        setTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedText.setText(editText.getText().toString().trim());
                dialog.cancel();
            }
        });
        dialog.show();

    }

    public void highlightStickersTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            flipIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
        }
        addTextLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        flipLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
    }

    public void highlightSizeTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textColorIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textSizeIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));

        }
        formatFontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        colorText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        fontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        sizeText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        shadowText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
    }


    /**
     * imageWidth and imageHeight hold the picture's pixel size, and scaleFactor starts at 0.8;
     * onTouch rebuilds the matrix from these and rotation.
     */
    public int imageWidth, imageHeight;
    public float scaleFactor = 0.8f;

    public Matrix imageMatrix = new Matrix();

    public float rotation = 0.0f;

    /**
     * Centres the scaled picture on the focus point. Example: a 1000 by 800 bitmap at scale 0.8
     * gives focus (500, 400) and half sizes (400, 320), so the translate is (100, 80) and the
     * picture fills 100 to 900 by 80 to 720. postScale adds to whatever imageMatrix already holds,
     * which is the identity on the first call.
     */
    public void setupImageMatrix(int w, int h) {
        focusX = w / 2.0f;
        focusY = h / 2.0f;

        ImageView imageView = (ImageView) (this.findViewById(R.id.top));
        imageView.setOnTouchListener(this);
        imageHeight = h;
        imageWidth = w;
        float newWidth = imageWidth * scaleFactor / 2;
        float newHeight = imageHeight * scaleFactor / 2;
        imageMatrix.postScale(scaleFactor, scaleFactor);


        imageMatrix.postTranslate(focusX - newWidth, focusY - newHeight);
        imageView.setImageMatrix(imageMatrix);

        System.out.println("MFocus x:" + focusX + "MFocus y:" + focusY + "Nex x" + (focusX - newWidth) + "New Y:" + (focusY - newHeight));


        // The four gesture detectors are only created here, and onTouch feeds every event to all
        // of them.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        opacityDetector = new OpacityGestureDetector(getApplicationContext(), new OpacityListener());
    }


    /**
     * Maps a shadow swatch's view id to a color and applies it with the current shadowWidth; an
     * unknown id returns before touching the sticker.
     */
    public void applyShadowColor(View v) {

        switch (v.getId()) {
            case R.id.shadow_color1:
                shadowColor = Color.GREEN;
                break;
            case R.id.shadow_color2:
                shadowColor = Color.BLUE;
                break;
            case R.id.shadow_color3:
                shadowColor = Color.CYAN;
                break;
            case R.id.shadow_color4:
                shadowColor = Color.BLACK;
                break;
            case R.id.shadow_color5:
                shadowColor = Color.YELLOW;
                break;
            case R.id.shadow_color6:
                shadowColor = Color.DKGRAY;
                break;
            case R.id.shadow_color7:
                shadowColor = Color.GRAY;
                break;
            case R.id.shadow_color8:
                shadowColor = Color.LTGRAY;
                break;
            case R.id.shadow_color9:
                shadowColor = Color.MAGENTA;
                break;
            case R.id.shadow_color10:
                shadowColor = Color.RED;
                break;
            default:
                return;

        }

        selectedText.setShadow(shadowColor, shadowWidth);

    }

    /**
     * shadowColor starts at 0 until a text sticker is added or a swatch is picked; textSize and
     * shadowWidth start at 10 and 5 until the seek bars or a new sticker change them.
     */
    public int shadowColor;
    public int textSize = 10;
    public int shadowWidth = 5;
    public SeekBar textSizeSeek;
    public SeekBar shadowSeek;


    /**
     * Alignment buttons pass a Gravity value to the selected text. Bold compares the current
     * typeface with Typeface.DEFAULT_BOLD by reference, so a font from the chooser counts as not
     * bold: one press gives DEFAULT_BOLD, and the next gives DEFAULT rather than the chosen font.
     */
    public void apply_format(View v) {

        switch (v.getId()) {
            case R.id.right_align:
                selectedText.setText_Allignment(Gravity.RIGHT);
                break;
            case R.id.leftAlign:
                selectedText.setText_Allignment(Gravity.LEFT);
                break;
            case R.id.center_align:
                selectedText.setText_Allignment(Gravity.CENTER);
                break;
            case R.id.bold:
                if (selectedText.getFontType() == Typeface.DEFAULT_BOLD) {
                    selectedText.setFontType(Typeface.DEFAULT);
                } else {
                    selectedText.setFontType(Typeface.DEFAULT_BOLD);
                }
                break;

            case R.id.underline:
                selectedText.applyUnderline();
                break;
        }

    }

    /**
     * Each swatch id maps to one opaque color; nothing happens when no text is selected, and ids
     * not listed leave the color unchanged.
     */
    public void applycolor(View v) {
        if (selectedText != null) {

            switch (v.getId()) {
                case R.id.color1_indian_red:
                    //RGB (176,23,31)
                    selectedText.setTextColor(Color.argb(255, 176, 23, 31));
                    break;
                case R.id.color1_indian_black:
                    selectedText.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.color1_indian_white:
                    selectedText.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.color2:
                    selectedText.setTextColor(Color.argb(255, 255, 255, 0));
                    break;
                case R.id.color3:
                    selectedText.setTextColor(Color.argb(255, 255, 0, 0));
                    break;
                case R.id.color4:
                    selectedText.setTextColor(Color.argb(255, 0, 255, 255));
                    break;
                case R.id.color5:
                    selectedText.setTextColor(Color.argb(255, 0, 0, 255));
                    break;
                case R.id.color6:
                    selectedText.setTextColor(Color.argb(255, 255, 0, 255));
                    break;
                case R.id.color7:
                    selectedText.setTextColor(Color.argb(255, 142, 56, 142));
                    break;
                case R.id.color8:
                    selectedText.setTextColor(Color.argb(255, 113, 113, 198));
                    break;
                case R.id.color9:
                    selectedText.setTextColor(Color.argb(255, 142, 142, 56));
                    break;
                case R.id.color10:
                    selectedText.setTextColor(Color.argb(255, 198, 113, 113));
                    break;
                case R.id.color11:
                    selectedText.setTextColor(Color.argb(255, 255, 165, 0));
                    break;
                case R.id.color12:
                    selectedText.setTextColor(Color.parseColor("#2e9f83"));
                    break;
                case R.id.color13:
                    selectedText.setTextColor(Color.parseColor("#666633"));
                    break;
                case R.id.color14:
                    selectedText.setTextColor(Color.parseColor("#ffcc66"));
                    break;
                case R.id.color15:
                    selectedText.setTextColor(Color.parseColor("#006699"));
                    break;

                case R.id.color17:
                    selectedText.setTextColor(Color.parseColor("#f58996"));
                    break;
                case R.id.color18:
                    selectedText.setTextColor(Color.parseColor("#900c3e"));
                    break;

            }
        }
    }

    /**
     * Feeds the event to all four detectors, whose listeners update scaleFactor, rotation, focusX,
     * focusY and alpha, then rebuilds the matrix from scratch. Touching the picture also hides the
     * handles of the selected text and sticker.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        System.out.println("****" + view);
        scaleDetector.onTouchEvent(motionEvent);
        rotateDetector.onTouchEvent(motionEvent);
        moveDetector.onTouchEvent(motionEvent);
        opacityDetector.onTouchEvent(motionEvent);

        if (textSelected) {
            selectedText.setControlItemsHidden(true);
        }
        if (stickerSelected) {
            selectedSticker.setControlItemsHidden(true);
        }


        float newWidth = imageWidth * scaleFactor / 2;
        float newHeight = imageHeight * scaleFactor / 2;
        // reset is needed because the post calls compound: without it each touch would stack
        // another scale and rotation on the last.
        imageMatrix.reset();


        imageMatrix.postScale(scaleFactor, scaleFactor);

        // The pivot is the centre of the scaled picture before it is moved, so the rotation turns
        // it in place and the translate then puts that centre on the focus point. Example: a 1000
        // by 800 picture at scale 0.5 rotates about (250, 200) and moves by (focusX - 250, focusY
        // - 200).
        imageMatrix.postRotate(rotation, newWidth, newHeight);

        imageMatrix.postTranslate(focusX - newWidth, focusY - newHeight);


        ImageView imageView = (ImageView) view;

        imageView.setImageMatrix(imageMatrix);
        // setAlpha with an int takes 0 to 255 on ImageView.
        imageView.setAlpha(alpha);


        return true;
    }

    /**
     * Touches that reach the activity itself, outside any view that handled them, are consumed and
     * ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch ratio multiplies into the running scale, which is then clamped to 0.1
            // through 10. Example: 0.8 times 1.5 gives 1.2, while 8 times 1.5 gives 12 and is held
            // at 10.
            scaleFactor *= detector.getScaleFactor();

            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateListenerBase {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {

            // angle change between the previous and the current finger vector, in degrees
            rotation -= (float) ((Math.atan2(detector.prevDeltaY, detector.prevDeltaX)
                    - Math.atan2(detector.deltaY, detector.deltaX)) * 180.0 / Math.PI);

            return true;
        }
    }


    public class MoveListener extends MoveGestureDetector.MoveListenerBase {
        @Override
        public boolean onDrag(MoveGestureDetector detector) {
            // focusDelta is the drag's movement since the last event, added straight to the focus
            // point in the image view's pixels.
            PointF direction = detector.focusDelta;

            focusX += direction.x;

            focusY += direction.y;

            return true;
        }
    }

    public class OpacityListener extends OpacityGestureDetector.OpacityListenerBase {

        @Override
        public boolean onOpacityChange(OpacityGestureDetector detector) {
            // The change in the fingers' average Y position is added to alpha, so a downward move
            // of 20 pixels raises it by 20 before the clamp.
            alpha = (int) (alpha + (detector.currAverageY - detector.prevAverageY));

            if (alpha > 255) {
                alpha = 255; // this is the maximum opacity
            } else if (alpha < 0) {
                alpha = 0; // this is the minimum opacity
            }
            // the image is always kept fully opaque
            alpha = 255;
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * picUri is written under the "picUri" key and read back under the same key after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", picUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("picUri");
    }

    /**
     * Only request 200, made by requestStoragePermission, is handled. An empty result array means
     * the request was interrupted and nothing is done; index 0 is read and index 1 is write, in
     * the order they were requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!readGranted || !writeGranted) {
                        // On M and later a denial asks again right away while the system would
                        // still show the prompt, so it repeats until both are granted or the user
                        // chooses not to be asked again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            requestStoragePermission();
                        }

                    }
                }
                break;
        }

    }

    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

    }

    public void openGallery(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            flipIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));


        }
        backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        addTextLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        flipLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));


        modifyTextLayout.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        stickerRecycler.setVisibility(View.INVISIBLE);
        shadowColorScroll.setVisibility(View.INVISIBLE);
        formatAlignmentLayout.setVisibility(View.INVISIBLE);
        textSizeSeekLayout.setVisibility(View.INVISIBLE);
        shadowSeekLayout.setVisibility(View.INVISIBLE);
        backgroundRecycler.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(Intent.ACTION_PICK);
        String pictureDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(intent, 20);


    }

    /**
     * Yes dismisses the dialog and finishes the activity without saving; no only cancels the
     * dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_back);

        TextView dialogButton_no = (TextView) dialog.findViewById(R.id.dialogButton_no);
        TextView dialogButton_yes = (TextView) dialog.findViewById(R.id.dialogButtonyes);
        dialogButton_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialogButton_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Closes the progress dialog and opens the save screen with the saved URI under the same
     * "imageToShare-uri" key this activity reads, then finishes. It relies on the save task having
     * created progressDialog and set savedImageUri.
     */
    public void openSaveScreen() {
        progressDialog.dismiss();
        Intent intent = new Intent(this, SaveImageActivity.class);
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(intent);
        finish();
    }


    /**
     * Marks the add-text tab selected, shows the text formatting bar and hides the shared
     * recycler.
     */
    public void showTextPanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            flipIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
        }

        addTextLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        flipLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        modifyTextLayout.setVisibility(View.VISIBLE);
        backgroundRecycler.setVisibility(View.INVISIBLE);

    }

    /**
     * The handles of the current text and sticker are hidden before the task starts because
     * onPreExecute draws the canvas as it stands; only these two selections are hidden here.
     */
    public void saveImage(View view) {
        // Without storage permissions nothing is saved; they are requested instead.
        if (StorageUtils.hasStoragePermissions(this)) {
            if (textSelected) {
                selectedText.setControlItemsHidden(true);
            }
            if (stickerSelected) {
                selectedSticker.setControlItemsHidden(true);
            }
            new SaveImageTask().execute();
        } else {
            StorageUtils.requestStoragePermissions(this);
        }
    }

    public void highlightBackgroundTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            backgroundIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            flipIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            stickersIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
        }
        addTextLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        backgroundLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        flipLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        stickersLabel.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
    }

    public void highlightColorTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textColorIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            textFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textSizeIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));

        }
        formatFontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        colorText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        fontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        sizeText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        shadowText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
    }

    public void highlightFontTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textColorIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            textSizeIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));

        }
        formatFontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        colorText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        fontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        sizeText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        shadowText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
    }

    public void highlightFormatTab() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.selected));
            textColorIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textFontIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            textSizeIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));
            shadowIcon.setImageTintList(ContextCompat.getColorStateList(ImageEditActivity.this, R.color.white));

        }
        formatFontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.selected));
        colorText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        fontText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        sizeText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
        shadowText.setTextColor(ContextCompat.getColor(ImageEditActivity.this, R.color.white));
    }


    /**
     * The drawing cache copy only supplies the width and height; the saved pixels come from
     * drawing the canvas view into a fresh ARGB_8888 bitmap, so stickers and both images are
     * flattened into one picture.
     */
    public Bitmap captureEditorBitmap() {
        View editor = findViewById(R.id.rootRelative1);
        editor.setDrawingCacheEnabled(true);
        Bitmap cached = Bitmap.createBitmap(editor.getDrawingCache());
        editor.setDrawingCacheEnabled(false);

        Bitmap bitmap = Bitmap.createBitmap(cached.getWidth(), cached.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        editor.draw(canvas);

        return bitmap;
    }

    public void showSavedToast() {
        Toast.makeText(this, "Image is Saved ", Toast.LENGTH_SHORT).show();
    }

    /**
     * doInBackground runs the file work off the UI thread, while onPreExecute and onPostExecute
     * run on the UI thread, so view capture and dialogs stay out of the background step.
     */
    public class SaveImageTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveAndClearTempFolder();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown and the editor's views are captured on the UI thread
            // before the save starts in the background.
            progressDialog = new ProgressDialog(ImageEditActivity.this);
            progressDialog.setMessage("Image is saving");
            progressDialog.show();
            capturedBitmap = captureEditorBitmap();
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed save closes the dialog and says so. After a save, a countdown of 2000 ms
            // with 500 ms ticks is started and given this editor.
            if (savedImageUri == null) {
                progressDialog.dismiss();
                Toast.makeText(ImageEditActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            new EditCountdownTimer(ImageEditActivity.this, 2000L, 500L).start();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

    /**
     * unregisterView drops any earlier registration before the views are rebuilt. The banner
     * layout is inflated against the container with attachToRoot false and then added, the options
     * view is placed first in a cleared choices container, and the call-to-action button turns
     * invisible, keeping its space, when the ad has no call to action.
     */
    public final void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(adLayout);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable, with the icon
        // view given as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adLayout, nativeAdIconView, clickableViews);
    }
}
