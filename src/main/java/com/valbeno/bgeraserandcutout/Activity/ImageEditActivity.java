/*
 * Runs the editing screen for a cut-out image: onCreate decodes the image named by the
 * "imageToShare-uri" extra, shows it in the top view over a background resource, and wires every
 * toolbar click, seek bar and touch handler. Touches on the top image pass through four gesture
 * detectors and then onTouch, which rebuilds one matrix from scaleFactor, rotation and
 * focusX/focusY. Text stickers and image stickers are added as children of the square root layout,
 * and the last one touched is kept in selectedText or selectedSticker, which the formatting
 * methods and seek bars then change. onActivityResult handles the gallery pick, the crop that
 * fills the bottom image, the font choice and a text from request 1001. saveImage hides the
 * sticker controls, SaveImageTask captures the root layout on the UI thread and writes it as a PNG
 * in the background, and a countdown timer follows a successful save.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import app.touch.MoveGestureDetector;
import app.touch.ImageStickerView;
import app.touch.OpacityGestureDetector;
import app.touch.RotateGestureDetector;
import app.touch.StickerItem;
import app.touch.StickerImageView;
import app.gallery.BackgroundAdapter;
import app.gallery.StickerAdapter;
import app.listener.EditCountdownTimer;
import app.editor.core.model.BackgroundItem;
import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The activity is itself the touch listener of the top image view; in the shown code it is
 * attached only there, so onTouch can cast its view to ImageView. It is also handed to
 * EditCountdownTimer as its Editor once a save succeeds.
 */
public class ImageEditActivity extends AppCompatActivity implements OnTouchListener, EditCountdownTimer.Editor {

    /**
     * Static fields like this one are assigned in onCreate, so they hold the views of the most
     * recently created instance. This view gets a background resource at startup and later shows
     * the cropped gallery image through setImageURI.
     */
    public static ImageView bottomImage;
    /**
     * Set to true whenever an image sticker is selected, and nothing in this class sets it back to
     * false. While true, onTouch and saveImage dereference selectedSticker to hide its controls.
     */
    public static boolean stickerSelected;
    /**
     * Boxed Float, null until the first ACTION_DOWN on any sticker. Every text and image sticker
     * handler shares this pair, so an ACTION_MOVE must be preceded by an ACTION_DOWN that sets
     * both values before the subtraction unboxes them.
     */
    public static Float touchDownY;
    public static Float touchDownX;
    /**
     * The image sticker last created or touched. It is non-null whenever stickerSelected is true,
     * because both are assigned together.
     */
    public static ImageStickerView selectedSticker;
    /**
     * The text formatting toolbar. It is shown when text is added or touched and hidden when the
     * background, stickers or gallery tools are chosen.
     */
    public static LinearLayout modifyTextLayout;
    public static HorizontalScrollView colorScroll;
    public static HorizontalScrollView shadowColorScroll;
    /**
     * Assigned from the same view id as backgroundRecycler in onCreate, so both fields name one
     * RecyclerView. Hiding or showing either one changes both, and the adapter set last decides
     * whether backgrounds or stickers are listed.
     */
    public static RecyclerView stickerRecycler;
    public static RecyclerView backgroundRecycler;
    public static LinearLayout formatAlignLayout;
    public static RelativeLayout textSizeSeekLayout;
    public static RelativeLayout rootRelativeLayout;
    public static RelativeLayout shadowColorLayout;
    public static RelativeLayout rootLayout;
    /**
     * The text sticker created by the last request-1001 result; it is also copied into
     * selectedText at that point.
     */
    public StickerImageView editableText;
    public RotateGestureDetector rotationDetector;
    public MoveGestureDetector dragDetector;
    public OpacityGestureDetector panDetector;
    /**
     * Centre of the transformed top image in view pixels, set to the middle of the bitmap in
     * onCreate; onTouch translates the scaled image so its centre lands on this point.
     */
    public float focusX = 0;
    public float focusY = 0;
    /**
     * Rotation in degrees, applied by onTouch around the scaled image's centre; nothing in this
     * class assigns it after this initializer.
     */
    public float rotation = 0;
    /**
     * Current zoom of the top image. It starts at 0.8, is multiplied by each pinch step in
     * ScaleListener and is clamped there to the range 0.1 to 10.
     */
    public float scaleFactor = .8f;
    /**
     * Reused for every touch: onTouch resets it and rebuilds it, so transforms never pile up from
     * one event to the next.
     */
    public Matrix imageMatrix = new Matrix();
    public ImageView centerAlignIcon;
    public TextView addTextLabel, backgroundLabel, flipLabel, stickersLabel, formatFontText, textColorText, textFontText, textSizeText, shadowText;
    public ImageView addTextIcon, backgroundIcon, flipIcon, stickersIcon, formatFontIcon, textColorIcon, textFontIcon, textSizeIcon, shadowIcon, rightAlignIcon, leftAlignIcon, underlineIcon, boldIcon;
    public SeekBar textSizeSeekBar, shadowSeekBar;
    public ScaleGestureDetector scaleDetector;
    public ProgressDialog saveProgressDialog;
    public RelativeLayout addTextClickLayout, backgroundClickLayout, flipClickLayout, stickersClickLayout, formatFontLayout, changeColorLayout, textFontLayout, textSizeLayout, shadowButtonLayout;
    public ImageView backButton;
    /**
     * sourceBitmap is the decoded input image and stays unflipped, so every flip starts from it;
     * resultBitmap holds the captured layout that SaveImageTask writes to disk.
     */
    public Bitmap sourceBitmap, resultBitmap;
    /**
     * Copies of the bitmap size taken in onCreate, used by onTouch to find the half-size of the
     * scaled image.
     */
    public int imageHeight, imageWidth;
    public ImageView topImage;
    /**
     * The text sticker that alignment, bold, underline, colour, shadow, size and font changes act
     * on. It is null until text is added, and most of those paths call it without a null check, so
     * a text sticker must exist before they run.
     */
    public StickerImageView selectedText;
    /**
     * Set to true by the add-text path; while true, onTouch and saveImage hide selectedText's
     * controls. The request-1001 path selects text without setting it.
     */
    public boolean hasSelectedText = false;
    /**
     * savedImageUri is set by SaveImageTask once the PNG is written and stays null if writing
     * fails, which onPostExecute uses as the success test; restoredUri is only carried through the
     * saved instance state under "picUri".
     */
    public Uri savedImageUri = null, restoredUri = null;
    public final Context context = this;
    /**
     * Filled first from the display metrics to size the root layout, then overwritten in onCreate
     * with the bitmap width and height, so after that point these hold image dimensions, not
     * screen dimensions.
     */
    public int screenWidth, screenHeight, unusedOffset = 0;
    /**
     * imageAlphaValue is an int, so onTouch calls the ImageView alpha setter that takes 0 to 255,
     * and 255 means fully opaque. shadowWidth and textSize hold the last seek bar values, and
     * shadowColor the last shadow colour chosen.
     */
    public int imageAlphaValue = 255, shadowWidth = 5, shadowColor, textSize = 10;
    /**
     * True while the top image shows sourceBitmap as decoded; the flip button toggles it and swaps
     * in a mirrored copy.
     */
    public Boolean showingOriginal = true;
    public BackgroundAdapter backgroundAdapter;
    public StickerAdapter stickerAdapter;
    public ArrayList<BackgroundItem> backgroundList;
    public ArrayList<StickerItem> stickerList;

    /**
     * Plays a 50 ms scale from start to end with the pivot at the view's left edge (x fraction 0)
     * and bottom edge (y fraction 1). With 1.2 and 1.0, as the touch handlers pass, the view pops
     * to 120% and settles back to its normal size, anchored at its bottom-left corner.
     */
    public static void pulseView(View v, float start, float end) {
        Animation anim = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(50);
        v.startAnimation(anim);
    }

    /**
     * Dispatches on the id of the tapped format icon and changes selectedText, which must already
     * be set. Any other id falls through the switch with no effect.
     */
    public void apply_format(View view) {
        switch (view.getId()) {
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
                // Bold is detected by identity with Typeface.DEFAULT_BOLD, so text with a font
                // loaded from assets counts as not bold, and tapping bold replaces that font with
                // DEFAULT_BOLD; a second tap then gives DEFAULT, not the asset font.
                if (selectedText.getFontType() == Typeface.DEFAULT_BOLD) {
                    selectedText.setFontType(Typeface.DEFAULT);
                } else {
                    selectedText.setFontType(Typeface.DEFAULT_BOLD);
                }
                break;
            case R.id.underline:
                // The whole flag word is compared with the underline flag: any value other than
                // exactly that flag is replaced by the underline flag alone, and that flag is
                // replaced by 0. For example flags 0x08 become 0x00, and 0x00 or 0x81 become 0x08.
                if (selectedText.textView != null) {
                    int flags = selectedText.textView.getPaintFlags();
                    if (flags != Paint.UNDERLINE_TEXT_FLAG) {
                        flags = Paint.UNDERLINE_TEXT_FLAG;
                    } else {
                        flags = 0;
                    }
                    selectedText.textView.setPaintFlags(flags);
                }
                break;
        }
    }

    /**
     * Leave-screen confirmation. The view with id dialogButtonyes finishes the activity, and
     * dialogButton_no only closes the dialog.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(context);
        // The transparent window background lets the dialog_back layout's own drawn shape show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_back);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButton_no);
        TextView exitButton = (TextView) dialog.findViewById(R.id.dialogButtonyes);


        // Dismisses before finish so the dialog's window is gone before the activity that owns it
        // is torn down.
        exitButton.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      dialog.dismiss();
                                      finish();
                                  }
                              }
        );


        cancelButton.setOnClickListener(new View.OnClickListener() {

                                   @Override
                                   public void onClick(View v) {
                                       dialog.cancel();
                                   }
                               }
        );

        dialog.show();
    }

    /**
     * Opens a dialog with an EditText prefilled with selectedText's current text; the button
     * writes the trimmed input back and closes the dialog. selectedText must be set, as the text
     * stickers' double-tap handler ensures.
     */
    public void showEditTextDialog() {
        final Dialog dialog = new Dialog(ImageEditActivity.this);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update_text);
        Button setTextButton = (Button) dialog.findViewById(R.id.setText_inStickerView);
        final EditText textEdit = (EditText) dialog.findViewById(R.id.textEdit_update);
        textEdit.setText(selectedText.getText());
        textEdit.requestFocus();
        setTextButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leading and trailing spaces are trimmed, so "  Hi " becomes "Hi"; an
                        // empty or all-space entry leaves the sticker with empty text.
                        selectedText.setText(textEdit.getText().toString().trim());
                        dialog.cancel();
                    }
                }
        );
        dialog.show();

    }

    /**
     * Marks the stickers tool as the active one: three main tool icons and labels turn white and
     * the stickers icon and label take the selected colour. The stickers click and the image
     * sticker touch handler both call it.
     */
    public void resetIconColors() {

        // Image tint lists need API 21 (Lollipop); on older versions only the label colours change
        // and the icons keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            flipIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
        }
        addTextLabel.setTextColor(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));
        stickersLabel.setTextColor(getResources().getColor(R.color.selected));
    }

    /**
     * Maps each of the ten shadow swatch ids to a fixed Color constant and applies it with the
     * current shadowWidth, so a width set earlier on the seek bar is kept. An unknown id returns
     * before selectedText is touched.
     */
    public void applyShadowColor(View view) {
        switch (view.getId()) {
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
        // Reached only after one of the cases set shadowColor; shadowColor keeps this value for
        // later shadow seek bar moves.
        selectedText.setShadow(shadowColor, shadowWidth);
    }

    /**
     * Sets selectedText's colour from the swatch id; all values are fully opaque, whether given as
     * hex strings or argb with alpha 255. Nothing happens when no text is selected or the id
     * matches no case.
     */
    public void applycolor(View view) {
        if (selectedText != null) {
            switch (view.getId()) {
                case R.id.color1_indian_black:
                    selectedText.setTextColor(Color.parseColor("#000000"));
                    break;
                case R.id.color1_indian_white:
                    selectedText.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case R.id.color1_indian_red:
                    selectedText.setTextColor(Color.argb(255, 176, 23, 31));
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
     * Routes the system back key to the same confirmation as the on-screen back button, so leaving
     * the editor always asks first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // Both fields take the same view id, so they refer to one RecyclerView whose content
        // depends on which adapter was set last.
        backgroundRecycler = (RecyclerView) this.findViewById(R.id.img_recyclerview);
        stickerRecycler = (RecyclerView) this.findViewById(R.id.img_recyclerview);
        // Each item wraps a drawable resource id, and the list order is the order
        // BackgroundAdapter and StickerAdapter receive, so inserting an entry shifts the position
        // of every entry after it.
        backgroundList = new ArrayList<>();
        stickerList = new ArrayList<>();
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


        // rootRelativeLayout and, below, rootLayout both take R.id.rootRelative1, the layout that
        // holds the stickers and is captured when saving. The selection loops start at child index
        // 1, so the first child of this layout is never hidden as a sticker.
        rootRelativeLayout = (RelativeLayout) findViewById(R.id.rootRelative1);
        bottomImage = (ImageView) findViewById(R.id.bottom);
        topImage = (ImageView) findViewById(R.id.top);
        backButton = (ImageView) findViewById(R.id.backButton);
        addTextIcon = (ImageView) findViewById(R.id.add_On_text);
        backgroundIcon = (ImageView) findViewById(R.id.background_image);
        flipIcon = (ImageView) findViewById(R.id.flip);
        stickersIcon = (ImageView) findViewById(R.id.stickers);
        formatFontIcon = (ImageView) findViewById(R.id.formatfont);
        textColorIcon = (ImageView) findViewById(R.id.textColor);
        textFontIcon = (ImageView) findViewById(R.id.textFont);
        textSizeIcon = (ImageView) findViewById(R.id.text_size_format);
        shadowIcon = (ImageView) findViewById(R.id.shadow_button);
        formatAlignLayout = (LinearLayout) findViewById(R.id.format_allignment);
        rightAlignIcon = (ImageView) findViewById(R.id.right_align);
        leftAlignIcon = (ImageView) findViewById(R.id.leftAlign);
        centerAlignIcon = (ImageView) findViewById(R.id.center_align);
        boldIcon = (ImageView) findViewById(R.id.bold);
        underlineIcon = (ImageView) findViewById(R.id.underline);
        colorScroll = (HorizontalScrollView) findViewById(R.id.color_test);
        textSizeSeekBar = (SeekBar) findViewById(R.id.textOpacoty_seekBar);
        textSizeSeekLayout = (RelativeLayout) findViewById(R.id.textOpacoty_seektxtlayour);
        shadowColorScroll = (HorizontalScrollView) findViewById(R.id.shadow_color_test);
        shadowSeekBar = (SeekBar) findViewById(R.id.shadow_seekbar);
        shadowColorLayout = (RelativeLayout) findViewById(R.id.seek_shadowColorlayour);
        final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootRelative);
        modifyTextLayout = (LinearLayout) findViewById(R.id.linear_modifytextButton);
        addTextClickLayout = (RelativeLayout) findViewById(R.id.add_On_textclick);
        addTextLabel = (TextView) findViewById(R.id.add_On_texttxt);
        backgroundClickLayout = (RelativeLayout) findViewById(R.id.background_imageclick);
        backgroundLabel = (TextView) findViewById(R.id.background_imagetxt);
        flipClickLayout = (RelativeLayout) findViewById(R.id.flipclick);
        flipLabel = (TextView) findViewById(R.id.fliptxt);
        stickersClickLayout = (RelativeLayout) findViewById(R.id.stickersclick);
        stickersLabel = (TextView) findViewById(R.id.stickerstxt);
        RelativeLayout galleryLayout = (RelativeLayout) findViewById(R.id.galleryclick);
        TextView galleryText = (TextView) findViewById(R.id.gallerytxt);
        formatFontLayout = (RelativeLayout) findViewById(R.id.formatfontclick);
        formatFontText = (TextView) findViewById(R.id.formatfonttxt);
        changeColorLayout = (RelativeLayout) findViewById(R.id.changecolorclick);
        textColorText = (TextView) findViewById(R.id.textColortxt);
        textFontText = (TextView) findViewById(R.id.textfonttxt);
        textSizeText = (TextView) findViewById(R.id.text_size_formattxt);
        textFontLayout = (RelativeLayout) findViewById(R.id.textFontclick);
        textSizeLayout = (RelativeLayout) findViewById(R.id.text_size_formatclick);
        shadowText = (TextView) findViewById(R.id.shadow_buttontxt);
        shadowButtonLayout = (RelativeLayout) findViewById(R.id.shadow_buttonclick);
        // Starts hidden; since the sticker list is the same view, neither list shows until a tool
        // is tapped.
        backgroundRecycler.setVisibility(View.INVISIBLE);

        // Stored statically so SaveImageTask can later resolve the save folder through
        // StorageUtils.context from its background thread.
        StorageUtils.context = this;
        // Both storage permissions are checked and, if either is missing, both are requested under
        // code 200; the request runs asynchronously and onCreate carries on without waiting for
        // the answer.
        int hasReadPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWritePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!(hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }
        // The layout is made square with the display width as both sides; on a 1080-pixel-wide
        // display it becomes 1080 by 1080, which matches the 1:1 crop used for gallery
        // backgrounds.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative1);
        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height = (screenWidth);
        Intent intent = getIntent();
        // The caller must supply the image URI as a string under this key; Uri.parse does not
        // accept a null string.
        String imageToEdit = intent.getStringExtra("imageToShare-uri");
        Uri imageUri = Uri.parse(imageToEdit);
        InputStream inputStream = null;
        // If the content resolver cannot open the URI, the user sees a toast and the activity
        // finishes; the return keeps the rest of onCreate from using a null stream.
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The stream must contain a decodable image, because the next lines read the bitmap's
        // width and height directly.
        sourceBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From here on screenWidth and screenHeight hold the image size, not the display size;
        // imageWidth, imageHeight and the focus point are derived from them.
        screenWidth = sourceBitmap.getWidth();
        screenHeight = sourceBitmap.getHeight();
        System.out.println(" width :---------- " + screenWidth + " height :---- " + screenHeight);
        bottomImage.setBackgroundResource(R.drawable.bgp_1);
        topImage.setImageBitmap(sourceBitmap);
        imageHeight = screenHeight;
        imageWidth = screenWidth;
        // The focus starts at the bitmap centre; for a 1000 by 800 image that is (500, 400).
        focusX = screenWidth / 2f;
        focusY = screenHeight / 2f;

        // The same view as topImage, looked up again; registering the activity here is what sends
        // its touches to onTouch.
        final ImageView activeImageView = (ImageView) findViewById(R.id.top);

        activeImageView.setOnTouchListener(ImageEditActivity.this);

        // Starting matrix: scale by 0.8, then shift so the scaled image is centred where the
        // full-size image's centre would be. For 1000 by 800, sSx is 400 and sSy 320, so the shift
        // is (500 - 400, 400 - 320) = (100, 80), which matches what onTouch computes with the same
        // values. ImageView uses this matrix only when its scale type is MATRIX.
        float left = (float) screenWidth / 2;
        float top = (float) screenHeight / 2;
        float sSx = scaleFactor * screenWidth / 2;
        float sSy = scaleFactor * screenHeight / 2;

        imageMatrix.postScale(scaleFactor, scaleFactor);
        imageMatrix.postTranslate(left - sSx, top - sSy);
        activeImageView.setImageMatrix(imageMatrix);

        System.out.println("MFocus x:" + left + "MFocus y:" + top + "Nex x" + (left - sSx) + "New Y:" + (top - sSy));


        // All four detectors are fed from onTouch on every touch of the top image; only
        // ScaleListener changes a value used to build the matrix.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        dragDetector = new MoveGestureDetector(getApplicationContext(), new DragListener());
        rotationDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        panDetector = new OpacityGestureDetector(getApplicationContext(), new PanListener());

        // Adds a new text sticker each time it is tapped: it highlights the add-text tool, shows
        // the text toolbar, creates the sticker with default text, colour, shadow and size, makes
        // it the selection, hides every other sticker's controls and attaches a drag and
        // double-tap handler.
        addTextClickLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            addTextIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            flipIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }
                        addTextLabel.setTextColor(getResources().getColor(R.color.selected));
                        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                        flipLabel.setTextColor(getResources().getColor(R.color.white));
                        stickersLabel.setTextColor(getResources().getColor(R.color.white));

                        modifyTextLayout.setVisibility(View.VISIBLE);
                        // Hides the shared list view, so neither the background nor the sticker
                        // list stays open while text is edited.
                        backgroundRecycler.setVisibility(View.INVISIBLE);
                        final StickerImageView txtEdit = new StickerImageView(getApplicationContext());
                        txtEdit.setText("Double tap to Edit");
                        txtEdit.setTextColor(Color.BLACK);
                        // Starts with a white shadow of width 0, that is no visible shadow, so the
                        // shadow seek bar begins at 0 for new text.
                        txtEdit.setShadow(Color.WHITE, 0);
                        txtEdit.setTextSize(24);
                        selectedText = txtEdit;

                        // Copies the new sticker's shadow settings into the activity fields and
                        // moves the seek bar to match, so later shadow changes start from this
                        // sticker's values; if the progress value changes, the seek bar listener
                        // reapplies the shadow to this same sticker.
                        shadowColor = txtEdit.getShadowColor();
                        shadowWidth = txtEdit.getShadowWidth();
                        shadowSeekBar.setProgress(shadowWidth);
                        // Added before the loop below, so the loop also hides this sticker's
                        // controls, and the call after the loop shows them again.
                        rootLayout.addView(txtEdit);
                        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootRelative1);
                        int childlenght = rootView.getChildCount();
                        // Hides the control items of every text and image sticker from child index
                        // 1 upward; other child types are left alone.
                        for (int i = 1; i < childlenght; i++) {
                            View childView = rootView.getChildAt(i); //get child
                            if (childView instanceof StickerImageView) {
                                StickerImageView textSticker = (StickerImageView) rootView.getChildAt(i); //get child
                                textSticker.setControlItemsHidden(true);
                            } else if (childView instanceof ImageStickerView) {
                                ImageStickerView sticker = (ImageStickerView) rootView.getChildAt(i); //get child
                                sticker.setControlItemsHidden(true);

                            }
                        }
                        selectedText.setControlItemsHidden(false);
                        hasSelectedText = true;
                        txtEdit.setOnTouchListener(new OnTouchListener() {
                            // Each text sticker gets its own detector, so double-tap timing is
                            // tracked per sticker.
                            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new DoubleTapListener());

                            class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                                DoubleTapListener() {
                                }

                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    System.out.println("onDoubleTap");
                                    modifyTextLayout.setVisibility(View.VISIBLE);
                                    showEditTextDialog();
                                    return super.onDoubleTap(e);
                                }
                            }

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.d("TEST", "Raw event: " + event.getAction() + ", (" + event.getRawX() + ", " + event.getRawY() + ")");
                                // Every event is fed to the double-tap detector before the drag
                                // logic, so a double tap is still recognised even though the
                                // handler consumes the whole stream.
                                gestureDetector.onTouchEvent(event);
                                // Selection follows the finger: whichever text sticker is touched
                                // becomes the target of every format control.
                                selectedText = (StickerImageView) v;
                                // Hides the shared list view, which also hides the background
                                // list.
                                stickerRecycler.setVisibility(View.INVISIBLE);

                                if (modifyTextLayout.getVisibility() == View.INVISIBLE) {

                                    modifyTextLayout.setVisibility(View.VISIBLE);
                                }
                                RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootRelative1);
                                int childlenght = rootView.getChildCount();
                                for (int i = 1; i < childlenght; i++) {
                                    View childView = rootView.getChildAt(i); //get child
                                    if (childView instanceof StickerImageView) {
                                        StickerImageView textSticker = (StickerImageView) rootView.getChildAt(i); //get child
                                        textSticker.setControlItemsHidden(true);
                                    } else if (childView instanceof ImageStickerView) {
                                        ImageStickerView sticker = (ImageStickerView) rootView.getChildAt(i); //get child
                                        sticker.setControlItemsHidden(true);

                                    }
                                }
                                selectedText.setControlItemsHidden(false);
                                hasSelectedText = true;
                                // Drag by margins: getX and getY are relative to the sticker, so
                                // the offset from the down point is added to its margins and the
                                // view moves under the finger. With a down at (30, 20) and a move
                                // at (35, 26), the margins grow by 5 and 6; after relayout the
                                // finger is again near (30, 20) inside the view. The compound +=
                                // narrows to int, so a margin of 100 plus 2.7 becomes 102.
                                final int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        touchDownX = event.getX();
                                        touchDownY = event.getY();
                                        pulseView(selectedText, 1.2f, 1.0f);
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        final float winX = event.getX();
                                        final float winY = event.getY();
                                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                                        layoutParams.leftMargin += (winX - touchDownX);
                                        layoutParams.topMargin += (winY - touchDownY);
                                        v.setLayoutParams(layoutParams);
                                        break;
                                }
                                // Returning true keeps the rest of this gesture, from down to up,
                                // going to this sticker.
                                return true;
                            }
                        });
                    }
                }
        );

        // Switches to the background tool: highlights it, attaches a fresh BackgroundAdapter,
        // hides every text formatting panel and shows the shared list.
        backgroundClickLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int version = Build.VERSION.SDK_INT;
                        if (version >= Build.VERSION_CODES.LOLLIPOP) {
                            addTextIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            flipIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }
                        addTextLabel.setTextColor(getResources().getColor(R.color.white));
                        backgroundLabel.setTextColor(getResources().getColor(R.color.selected));
                        flipLabel.setTextColor(getResources().getColor(R.color.white));
                        stickersLabel.setTextColor(getResources().getColor(R.color.white));

                        // When the list is visible, it is hidden and shown again here, which just
                        // re-highlights the background tool.
                        if (stickerRecycler.getVisibility() == View.VISIBLE) {
                            stickerRecycler.setVisibility(View.INVISIBLE);

                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }
                            stickersLabel.setTextColor(getResources().getColor(R.color.white));
                            backgroundRecycler.setVisibility(View.VISIBLE);
                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            }
                            backgroundLabel.setTextColor(getResources().getColor(R.color.selected));

                        }

                        // A new adapter and layout manager are created on every tap; a view cache
                        // of 30 keeps up to 30 scrolled-off rows without rebinding them.
                        backgroundRecycler.setHasFixedSize(true);
                        backgroundRecycler.setItemViewCacheSize(30);
                        backgroundAdapter = new BackgroundAdapter(ImageEditActivity.this, backgroundList);
                        backgroundRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        backgroundRecycler.setAdapter(backgroundAdapter);
                        backgroundAdapter.notifyDataSetChanged();

                        modifyTextLayout.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        // This hides the shared list view, because stickerRecycler is the same
                        // view as backgroundRecycler.
                        stickerRecycler.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorLayout.setVisibility(View.INVISIBLE);

                        // Because the shared list was hidden just above, this check finds it
                        // INVISIBLE on every tap, so each tap ends with the background list shown
                        // and its tool highlighted.
                        if (backgroundRecycler.getVisibility() == View.INVISIBLE) {
                            backgroundRecycler.setVisibility(View.VISIBLE);

                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            }
                            backgroundLabel.setTextColor(getResources().getColor(R.color.selected));

                        } else {
                            backgroundRecycler.setVisibility(View.INVISIBLE);

                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));


                        }
                    }
                }
        );

        // Toggles a horizontal mirror of the top image; only a non-null drawable can be flipped.
        flipClickLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (topImage.getDrawable() != null) {
                            if (showingOriginal) {
                                showingOriginal = false;


                                // Scaling x by -1 mirrors left to right, and createBitmap applies
                                // this to a full copy of sourceBitmap; filtering is on. Each flip
                                // starts from the untouched source, so flipping twice gives back
                                // exactly the original bitmap, and the view's transform matrix is
                                // left as it was.
                                Matrix matrix = new Matrix();
                                matrix.preScale(-1.0f, 1.0f);
                                topImage.setImageBitmap(Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true));
                            } else {
                                showingOriginal = true;
                                // Going back to the original also resets the flip tool's icon and
                                // label to white.
                                topImage.setImageBitmap(sourceBitmap);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    flipIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                                }
                                flipLabel.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
        );

        // Switches to the stickers tool: attaches a fresh StickerAdapter, hides the text panels,
        // shows the shared list and, on every tap, adds one more image sticker that starts with
        // the first thumbnail drawable and becomes the selection.
        stickersClickLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetIconColors();

                        if (backgroundRecycler.getVisibility() == View.VISIBLE) {
                            backgroundRecycler.setVisibility(View.INVISIBLE);

                            int version = Build.VERSION.SDK_INT;
                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                            backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                            stickerRecycler.setVisibility(View.VISIBLE);
                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            }
                            stickersLabel.setTextColor(getResources().getColor(R.color.selected));

                        }
                        stickerRecycler.setHasFixedSize(true);
                        stickerRecycler.setItemViewCacheSize(30);
                        stickerAdapter = new StickerAdapter(ImageEditActivity.this, stickerList);
                        stickerRecycler.setLayoutManager(new LinearLayoutManager(ImageEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        stickerRecycler.setAdapter(stickerAdapter);
                        stickerAdapter.notifyDataSetChanged();

                        int version = Build.VERSION.SDK_INT;

                        if (version >= Build.VERSION_CODES.LOLLIPOP) {
                            backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));

                        }
                        backgroundLabel.setTextColor(getResources().getColor(R.color.white));

                        modifyTextLayout.setVisibility(View.INVISIBLE);
                        // The same view as stickerRecycler is hidden here, so the visibility check
                        // below finds it INVISIBLE on every tap and shows the sticker list.
                        backgroundRecycler.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);
                        textSizeSeekLayout.setVisibility(View.INVISIBLE);


                        shadowColorLayout.setVisibility(View.INVISIBLE);


                        if (stickerRecycler.getVisibility() == View.INVISIBLE) {
                            stickerRecycler.setVisibility(View.VISIBLE);
                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));

                            }

                            stickersLabel.setTextColor(getResources().getColor(R.color.selected));

                        } else {
                            stickerRecycler.setVisibility(View.INVISIBLE);
                            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                                stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            }

                        }

                        // Each tap creates one sticker and adds it to the root layout, so tapping
                        // three times leaves three stickers; the sticker list, not this code,
                        // decides what image it finally shows.
                        final ImageStickerView stickerView = new ImageStickerView(getApplicationContext());
                        stickerView.setText("PICK STICKER");
                        stickerView.setTextSize(24);
                        stickerView.setTextColor(Color.RED);
                        rootLayout.addView(stickerView);
                        stickerView.setImageDrawable(getResources().getDrawable(R.drawable.thumb_sticker_00001));
                        selectedSticker = stickerView;
                        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootRelative1);
                        // Hides every sticker's controls from child index 1 on. The selected
                        // sticker's controls are switched back on and stickerSelected is set
                        // inside each pass, so after the last pass only the new sticker shows its
                        // controls.
                        int childlenght = rootLayout.getChildCount();
                        for (int i = 1; i < childlenght; i++) {
                            View childView = rootView.getChildAt(i); //get child
                            if (childView instanceof ImageStickerView) {

                                ImageStickerView sticker = (ImageStickerView) rootView.getChildAt(i); //get child
                                sticker.setControlItemsHidden(true);

                            } else if (childView instanceof StickerImageView) {

                                StickerImageView textSticker = (StickerImageView) rootView.getChildAt(i); //get child
                                textSticker.setControlItemsHidden(true);
                            }
                            selectedSticker.setControlItemsHidden(false);
                            stickerSelected = true;
                        }

                        // Touching an image sticker closes all text formatting panels, opens the
                        // sticker list, makes the sticker the selection with visible controls,
                        // brings it to the front and drags it the same way as text stickers.
                        stickerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                resetIconColors();
                                modifyTextLayout.setVisibility(View.INVISIBLE);

                                backgroundRecycler.setVisibility(View.INVISIBLE);
                                colorScroll.setVisibility(View.INVISIBLE);
                                shadowColorScroll.setVisibility(View.INVISIBLE);
                                formatAlignLayout.setVisibility(View.INVISIBLE);
                                textSizeSeekLayout.setVisibility(View.INVISIBLE);
                                shadowColorLayout.setVisibility(View.INVISIBLE);


                                modifyTextLayout.setVisibility(View.INVISIBLE);
                                // Shows the shared list view, which now holds whatever adapter was
                                // set last.
                                if (stickerRecycler.getVisibility() == View.INVISIBLE) {
                                    stickerRecycler.setVisibility(View.VISIBLE);
                                }

                                selectedSticker = (ImageStickerView) v;

                                RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootRelative1);
                                int childlenght = rootLayout.getChildCount();
                                for (int i = 1; i < childlenght; i++) {
                                    View childView = rootView.getChildAt(i); //get child
                                    if (childView instanceof ImageStickerView) {

                                        ImageStickerView sticker = (ImageStickerView) rootView.getChildAt(i); //get child
                                        sticker.setControlItemsHidden(true);

                                    } else if (childView instanceof StickerImageView) {

                                        StickerImageView textSticker = (StickerImageView) rootView.getChildAt(i); //get child
                                        textSticker.setControlItemsHidden(true);
                                    }
                                }
                                selectedSticker.setControlItemsHidden(false);
                                stickerSelected = true;
                                // bringToFront moves the view to the end of the root layout's
                                // children, so it is drawn above the others and comes last in the
                                // index loops.
                                selectedSticker.bringToFront();

                                final int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        touchDownX = event.getX();
                                        touchDownY = event.getY();
                                        pulseView(selectedSticker, 1.2f, 1.0f);
                                        break;
                                    // The same margin-based drag as for text: the finger's offset
                                    // from its down point inside the view is added to the margins,
                                    // truncated to whole pixels.
                                    case MotionEvent.ACTION_MOVE:
                                        final float winX = event.getX();
                                        final float winY = event.getY();
                                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                                        layoutParams.leftMargin += (winX - touchDownX);
                                        layoutParams.topMargin += (winY - touchDownY);
                                        v.setLayoutParams(layoutParams);

                                        break;

                                }

                                return true;
                            }
                        });

                    }
                }
        );
        // The on-screen back arrow uses the same confirmation dialog as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();

            }
        });

        // The five text panel buttons below share one pattern: highlight their own icon and label,
        // hide the other panels, and toggle their own panel. This one toggles the alignment, bold
        // and underline row.
        formatFontLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            formatFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            textColorIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textSizeIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            shadowIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }
                        formatFontText.setTextColor(getResources().getColor(R.color.selected));
                        textColorText.setTextColor(getResources().getColor(R.color.white));
                        textFontText.setTextColor(getResources().getColor(R.color.white));
                        textSizeText.setTextColor(getResources().getColor(R.color.white));
                        shadowText.setTextColor(getResources().getColor(R.color.white));

                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);

                        shadowColorLayout.setVisibility(View.INVISIBLE);

                        if (formatAlignLayout.getVisibility() == View.INVISIBLE) {
                            formatAlignLayout.setVisibility(View.VISIBLE);

                        } else {
                            formatAlignLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );

        // Toggles the text colour swatches; a swatch tap goes to applycolor.
        changeColorLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            formatFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textColorIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            textFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textSizeIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            shadowIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }
                        formatFontText.setTextColor(getResources().getColor(R.color.white));
                        textColorText.setTextColor(getResources().getColor(R.color.selected));
                        textFontText.setTextColor(getResources().getColor(R.color.white));
                        textSizeText.setTextColor(getResources().getColor(R.color.white));
                        shadowText.setTextColor(getResources().getColor(R.color.white));


                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);
                        shadowColorLayout.setVisibility(View.INVISIBLE);

                        if (colorScroll.getVisibility() == View.INVISIBLE) {
                            colorScroll.setVisibility(View.VISIBLE);

                        } else {
                            colorScroll.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );

        // Does not toggle a panel; it hides all of them and opens FontActivity under request 102,
        // whose chosen position is read in onActivityResult.
        textFontLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            formatFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textColorIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            textSizeIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            shadowIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }


                        formatFontText.setTextColor(getResources().getColor(R.color.white));
                        textColorText.setTextColor(getResources().getColor(R.color.white));
                        textFontText.setTextColor(getResources().getColor(R.color.selected));
                        textSizeText.setTextColor(getResources().getColor(R.color.white));
                        shadowText.setTextColor(getResources().getColor(R.color.white));

                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);

                        shadowColorLayout.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);

                        Intent startIntent = new Intent(getApplicationContext(), FontActivity.class);
                        startActivityForResult(startIntent, 102);

                    }
                }
        );

        // Toggles the text size seek bar.
        textSizeLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            formatFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textColorIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textSizeIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                            shadowIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        }

                        formatFontText.setTextColor(getResources().getColor(R.color.white));
                        textColorText.setTextColor(getResources().getColor(R.color.white));
                        textFontText.setTextColor(getResources().getColor(R.color.white));
                        textSizeText.setTextColor(getResources().getColor(R.color.selected));
                        shadowText.setTextColor(getResources().getColor(R.color.white));

                        shadowColorScroll.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);

                        shadowColorLayout.setVisibility(View.INVISIBLE);

                        if (textSizeSeekLayout.getVisibility() == View.INVISIBLE) {
                            textSizeSeekLayout.setVisibility(View.VISIBLE);

                        } else {
                            textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );

        // The shadow panel has two parts, the colour swatches and the width seek bar; they are
        // shown together only when both are hidden, and in any other state both are hidden.
        shadowButtonLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            formatFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textColorIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textFontIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            textSizeIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                            shadowIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                        }

                        formatFontText.setTextColor(getResources().getColor(R.color.white));
                        textColorText.setTextColor(getResources().getColor(R.color.white));
                        textFontText.setTextColor(getResources().getColor(R.color.white));
                        textSizeText.setTextColor(getResources().getColor(R.color.white));
                        shadowText.setTextColor(getResources().getColor(R.color.selected));

                        textSizeSeekLayout.setVisibility(View.INVISIBLE);
                        colorScroll.setVisibility(View.INVISIBLE);
                        formatAlignLayout.setVisibility(View.INVISIBLE);

                        if (shadowColorScroll.getVisibility() == View.INVISIBLE && shadowColorLayout.getVisibility() == View.INVISIBLE) {
                            shadowColorScroll.setVisibility(View.VISIBLE);
                            shadowColorLayout.setVisibility(View.VISIBLE);

                        } else {
                            shadowColorScroll.setVisibility(View.INVISIBLE);
                            shadowColorLayout.setVisibility(View.INVISIBLE);

                        }
                    }
                }
        );
        // Every progress change, including ones set by code, sets the selected text's size to the
        // raw progress value, so selectedText must already be set before the bar is moved.
        textSizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        textSize = progress;
                        selectedText.setTextSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // textSize already equals the last progress value, so this call leaves the
                        // bar where the user released it.
                        seekBar.setProgress(textSize);

                    }
                });

        // Updates the shadow width and reapplies it to the selected text with the current
        // shadowColor; this also runs when the add-text path sets the bar's progress.
        shadowSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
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
        // The five format icons all call apply_format, which branches on the tapped view's id.
        rightAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });
        leftAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });
        centerAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });
        boldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });
        underlineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_format(v);
            }
        });


    }

    /**
     * Handles request 200 from onCreate. If either storage permission is refused, it asks again on
     * API 23 and later while the system still shows the prompt. It expects two results in the
     * order they were requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled; any other code falls through the switch with no
        // effect.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if ((!readPermission || !writePermission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    }
                }
                return;
        }
    }

    /**
     * Consumes any touch that no child view handled, so such touches stop at the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // indicate event was handled
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Builds the cropper's launch intent by hand with a fixed 600:600 ratio, that is 1:1,
        // matching the square root layout. Guidelines are shown and the picture is fitted inside
        // the crop view; the result comes back under 203.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            Uri pickedUri = data.getData();
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.scaleType = CropImageView.ScaleType.CENTER_INSIDE;
            options.aspectRatioX = 600;
            options.aspectRatioY = 600;
            options.fixAspectRatio = true;

            options.fixAspectRatio = true;
            options.validate();
            options.validate();

            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", pickedUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);

        }
        // On RESULT_OK the cropped image is shown in bottomImage, drawn over the background
        // resource set in onCreate. A failed crop (204) shows its error.
        if (requestCode == 203) {
            CropImageView.CropResult result;
            if (data != null) {
                // The crop result comes from the "CROP_IMAGE_EXTRA_RESULT" extra, cast to the
                // library's activity result type.
                result = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            } else {
                result = null;
            }
            if (resultCode == RESULT_OK) {
                // The cropped image goes into bottomImage's image, which draws over the background
                // resource set on that same view in onCreate.
                bottomImage.setImageURI(result.getUri());
            } else if (resultCode == 204) {
                Exception error = result.getError();
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // FontActivity returns the chosen list position under "positionValue" with result code
        // 101. Each position from 0 to 38 maps to one font file in the app's assets folder; any
        // other value leaves the font unchanged, and positions 5 and 14 load the same file.
        if (requestCode == 102 && resultCode == 101) {
            int position = data.getIntExtra("positionValue", 0);
            switch (position) {
                case 0:
                    // A new Typeface is loaded from assets on every choice, so the bold toggle's
                    // identity check sees it as not bold.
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
        // Adds a text sticker whose text is the "categoryData" extra, in black at size 24, and
        // makes it the selection. Unlike the add-text path, its handler has no double-tap edit and
        // does not set hasSelectedText.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            String categoryName = data.getStringExtra("categoryData");
            editableText = new StickerImageView(getApplicationContext());

            editableText.setText(categoryName);
            selectedText = editableText;
            selectedText.setTextSize(24);
            selectedText.setTextColor(Color.BLACK);
            // Added to the root layout before its listener is attached; the new sticker does not
            // hide other stickers' controls until it is first touched.
            rootLayout.addView(editableText);
            editableText.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(final View v, MotionEvent event) {


                    // Touching this sticker hides the shared list and opens the text toolbar if it
                    // was hidden.
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                    stickerRecycler.setVisibility(View.INVISIBLE);


                    if (modifyTextLayout.getVisibility() == View.INVISIBLE) {

                        modifyTextLayout.setVisibility(View.VISIBLE);
                    }
                    // Selection moves to the touched sticker, every sticker's controls are hidden
                    // from child index 1 on, and the touched one shows its controls again and is
                    // brought to the front.
                    selectedText = (StickerImageView) v;
                    int childlenght = rootLayout.getChildCount();
                    for (int i = 1; i < childlenght; i++) {
                        View childView = rootLayout.getChildAt(i); //get child
                        if (childView instanceof StickerImageView) {
                            StickerImageView textSticker = (StickerImageView) rootLayout.getChildAt(i); //get child
                            textSticker.setControlItemsHidden(true);
                        } else if (childView instanceof ImageStickerView) {
                            ImageStickerView sticker = (ImageStickerView) rootLayout.getChildAt(i); //get child
                            sticker.setControlItemsHidden(true);

                        }
                    }
                    selectedText.setControlItemsHidden(false);


                    selectedText.bringToFront();

                    final int action = event.getAction();

                    // The same margin-based drag as for the other stickers, sharing touchDownX and
                    // touchDownY with them.
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            pulseView(selectedText, 1.2f, 1.0f);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            final float winX = event.getX();
                            final float winY = event.getY();
                            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            layoutParams.leftMargin += (winX - touchDownX);
                            layoutParams.topMargin += (winY - touchDownY);
                            v.setLayoutParams(layoutParams);
                            break;
                    }
                    // RETURN TRUE TO TELL THE SYSTEM THIS EVENT WAS HANDLED
                    return true;

                }
            });

            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the value written under "picUri" in onSaveInstanceState; the bundle passed here
        // is not null when the system calls this method.
        restoredUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the banner ad in the adView layout on every resume, including the first one after
        // onCreate.
        AdClass.showBannerAd(ImageEditActivity.this, (RelativeLayout) findViewById(R.id.adView));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", restoredUri);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        System.out.println("****" + view);
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        if (hasSelectedText) {
            // selectedText is set in the same place that sets hasSelectedText, so the flag
            // guarantees it is not null; the same holds for stickerSelected and selectedSticker.
            selectedText.setControlItemsHidden(true);
        }
        if (stickerSelected)
            selectedSticker.setControlItemsHidden(true);


        // Rebuilds the transform: scale, rotate about the scaled image's centre (sSx, sSy), then
        // move that centre onto the focus point. For a 1000 by 800 image at scale 0.8 with focus
        // (500, 400): sSx 400, sSy 320, shift (100, 80). After pinching up to 1.0, sSx becomes 500
        // and the shift (0, 0), so the image grows around the same centre.
        float sSx = imageWidth * scaleFactor / 2;
        float sSy = imageHeight * scaleFactor / 2;
        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor, scaleFactor);
        imageMatrix.postRotate(rotation, sSx, sSy);
        imageMatrix.postTranslate(focusX - sSx, focusY - sSy);
        ImageView imageView = (ImageView) view;
        imageView.setImageMatrix(imageMatrix);
        // An int value selects the 0 to 255 alpha setter, and 255 keeps the image fully opaque.
        imageView.setAlpha(imageAlphaValue);
        return true;
    }

    /**
     * Resets the main tool highlights and hides every panel and the shared list, then asks a
     * picker for an image under request 20. The data URI is the path of the public Pictures
     * directory, with the type set to any image; the result goes through the crop flow in
     * onActivityResult.
     */
    public void openGallery(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addTextIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            backgroundIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            stickersIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            flipIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        addTextLabel.setTextColor(getResources().getColor(R.color.white));
        stickersLabel.setTextColor(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));

        modifyTextLayout.setVisibility(View.INVISIBLE);

        colorScroll.setVisibility(View.INVISIBLE);
        stickerRecycler.setVisibility(View.INVISIBLE);

        shadowColorScroll.setVisibility(View.INVISIBLE);
        formatAlignLayout.setVisibility(View.INVISIBLE);
        textSizeSeekLayout.setVisibility(View.INVISIBLE);
        shadowColorLayout.setVisibility(View.INVISIBLE);
        backgroundRecycler.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, 20);


    }

    /**
     * Hides the selected sticker controls before the capture, so their handles are not drawn into
     * the saved image. Without storage permission it only requests it, and the user has to tap
     * save again after granting.
     */
    public void saveImage(View v) {
        if (StorageUtils.hasStoragePermissions(this)) {
            if (hasSelectedText) {
                selectedText.setControlItemsHidden(true);
            }

            if (stickerSelected) {
                selectedSticker.setControlItemsHidden(true);
            }


            // An AsyncTask instance can be executed only once, so each save creates a new task.
            SaveImageTask saveImageTask = new SaveImageTask();
            saveImageTask.execute();

        } else {
            StorageUtils.requestStoragePermissions(this);
        }
    }

    public void showSavedToast() {
        Toast.makeText(this, "Image is Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * After a save: dismisses the save dialog and shows the saved file in SaveImageActivity.
     */
    public void openSaveScreen() {
        // Closes the progress dialog opened in onPreExecute, then opens SaveImageActivity with the
        // file URI under the same "imageToShare-uri" key that onCreate reads. savedImageUri must
        // be set, which onPostExecute checks before the timer is started.
        saveProgressDialog.dismiss();
        Intent intent = new Intent(this, SaveImageActivity.class);
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(intent);
        // Finishing removes the editor from the back stack, so back from the save screen does not
        // return to it.
        finish();
    }

    // Relies on the detector's default callbacks; the image transform is not changed here.
    public class RotateListener extends RotateGestureDetector.RotateListenerBase {
    }

    // Relies on the detector's default callbacks; the image transform is not changed here.
    public class PanListener extends OpacityGestureDetector.OpacityListenerBase {
    }

    /**
     * Multiplies scaleFactor by each step's ratio and clamps it: 0.8 times 1.5 gives 1.2, while 9
     * times 1.5 gives 13.5, which is clamped to 10. Returning true tells the detector the step was
     * used, so the next factor is measured from this event rather than from the start of the
     * pinch.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();

            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

            return true;
        }
    }

    // Relies on the detector's default callbacks; the image transform is not changed here.
    public class DragListener extends MoveGestureDetector.MoveListenerBase {
    }

    /**
     * Raw AsyncTask: onPreExecute captures the root layout into resultBitmap on the UI thread,
     * doInBackground writes it as a PNG and clears the temp directory, and onPostExecute reports
     * failure or starts the countdown.
     */
    public class SaveImageTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            // The dialog is shown before the capture, but it lives in its own window, so it is not
            // drawn into the layout bitmap.
            saveProgressDialog = new ProgressDialog(ImageEditActivity.this);
            saveProgressDialog.setMessage("Image is saving");
            saveProgressDialog.show();

            // The views are captured here, on the UI thread; the background only writes the file.
            View drawView = findViewById(R.id.rootRelative1);
            // The drawing cache is used to get the layout's size and a copy of its pixels; a fresh
            // ARGB_8888 bitmap of the same size is then drawn by the view itself, and that bitmap
            // is the one saved.
            drawView.setDrawingCacheEnabled(true);

            Bitmap bitmap = Bitmap.createBitmap(drawView.getDrawingCache());
            drawView.setDrawingCacheEnabled(false);
            resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            drawView.draw(new Canvas(resultBitmap));
        }

        @Override
        public Object doInBackground(Object... objArr) {
            // Nothing is written when no capture exists or it has been recycled; savedImageUri
            // then stays as it was.
            if (!(resultBitmap == null || resultBitmap.isRecycled())) {
                File direct = new File(StorageUtils.getSavedFolderPath(StorageUtils.context));
                // The file name carries the time to the second, for example
                // "cut_out2024_01_31_14_05_09.png", so two saves within the same second target the
                // same file, which is deleted and recreated before writing.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String currentTimeStamp = dateFormatter.format(System.currentTimeMillis());
                File cut_out = new File(direct, "cut_out" + currentTimeStamp + ".png");
                if (cut_out.exists()) {
                    if (cut_out.delete()) {
                        try {
                            cut_out.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    FileOutputStream out = new FileOutputStream(cut_out);
                    // PNG is lossless, so the quality value 100 does not change the output; the
                    // stream is closed before the media entry is added.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // The media entry is written only once the file is; a failed write leaves
                    // savedImageUri null.
                    ContentValues values = new ContentValues(3);
                    // The media row records a title, the PNG MIME type and the absolute path in
                    // the "_data" column. savedImageUri is assigned before the insert, so a
                    // failing insert still leaves it set and the save is reported as successful.
                    values.put("title", "cut_out");
                    values.put("mime_type", "image/png");
                    values.put("_data", cut_out.getAbsolutePath());
                    savedImageUri = Uri.fromFile(cut_out.getAbsoluteFile());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    System.out.println("imageFile" + cut_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.out.println(":::savedImageUri" + savedImageUri);

            // Deletes each file directly inside the temp directory after every save attempt,
            // successful or not; subdirectories that are not empty stay in place.
            File dir = StorageUtils.getTempDirectory();

            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (String aChildren : children) {
                    new File(dir, aChildren).delete();
                }
            }

            return null;

        }

        @Override
        public void onProgressUpdate(Object... values) {
            super.onProgressUpdate((Integer[]) values);
        }

        @Override
        public void onPostExecute(Object result) {
            // A null URI means the file was not written: the dialog is closed, the failure shown,
            // and the editor stays open.
            if (savedImageUri == null) {
                saveProgressDialog.dismiss();
                Toast.makeText(ImageEditActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // After a save the progress dialog is not dismissed here; the editor is passed to
            // EditCountdownTimer with 2000 and 500.
            new EditCountdownTimer(ImageEditActivity.this, 2000, 500).start();

        }
    }


}
