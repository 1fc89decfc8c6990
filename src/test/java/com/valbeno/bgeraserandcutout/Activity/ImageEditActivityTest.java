/*
 * Drives the editor that composes a cut-out over a background on a 320x320 canvas, rendered
 * natively so pixels can be checked. Each test starts the activity with a cut-out PNG in the
 * imageToShare-uri extra, presses controls by id and drains the main looper. It then reads the
 * result by drawing rootRelative1 into a bitmap. Other screens are simulated through their
 * intents: results go back through ShadowActivity.receiveResult, while CropImageActivity is built
 * for real from the intent the editor starts. Saves run their background work synchronously and
 * are checked through the written PNG, the registered media paths and the next started intent.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valbeno.bgeraserandcutout.TestImages;
import com.valbeno.bgeraserandcutout.MediaTable;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.cutout.common.util.StorageUtils;
import app.touch.ImageStickerView;
import app.touch.StickerImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    /**
     * Written fresh in setUp for every test; start() and the missing-image test both use its
     * location.
     */
    private File cutOut;

    // A 100x100 cut-out: opaque blue left half, clear right half. At the default 320 px wide screen
    // the editor shows it at 0.8 in 10..90 x 10..90 of the 320x320 canvas.
    @Before
    public void setUp() throws Exception {
        // Granting storage before any activity is built keeps startup from opening the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // ARGB_8888 bitmaps start fully transparent, so only the left half (x 0..50) is painted
        // and the right half stays clear.
        new Canvas(bitmap).drawRect(0, 0, 50, 100, blue);
        cutOut = writePng(bitmap);
    }

    private static File writePng(Bitmap bitmap) throws Exception {
        return TestImages.writePng(bitmap, File.createTempFile("image", ".png"));
    }

    /**
     * Passes the cut-out as a file URI string. Idling after setup lets posted loading and layout
     * finish, so views have their sizes.
     */
    private ImageEditActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(cutOut).toString());
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the canvas view and all its children into a bitmap of its laid-out size. Here that is
     * 320x320, so coordinates match the canvas.
     */
    private static Bitmap canvas(Activity activity) {
        View view = activity.findViewById(R.id.rootRelative1);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Samples one pixel, at (32, 32), of the decoded drawable; canvas pixels are compared to that
     * single sample.
     */
    private static int colorOf(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(32, 32);
    }

    /**
     * Clicks, then idles, so work posted by the click runs before the next step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The strip shows whichever set is open at the moment, backgrounds or stickers. The position
     * is an adapter position that must already be laid out.
     */
    private static View stripItem(Activity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.img_recyclerview);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Added text and stickers go on top, so the last child is the newest item.
     */
    private static View lastChild(Activity activity) {
        ViewGroup canvas = activity.findViewById(R.id.rootRelative1);
        return canvas.getChildAt(canvas.getChildCount() - 1);
    }

    /**
     * Every event has down time 0, and the given time is the event time; the double tap below
     * depends on these times.
     */
    private static void touch(View view, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void cutOutShowsOverDefaultBackground() {
        Bitmap shown = canvas(start());
        assertEquals(320, shown.getWidth());
        assertEquals(320, shown.getHeight());
        // With the cut-out at 10..90, its blue half covers x 10..50, so (30, 50) is blue. (70, 50)
        // falls in the clear half and (200, 200) lies outside the cut-out, and both show bgp_1.
        assertEquals(Color.BLUE, shown.getPixel(30, 50));
        assertEquals(colorOf(R.drawable.bgp_1), shown.getPixel(70, 50));
        assertEquals(colorOf(R.drawable.bgp_1), shown.getPixel(200, 200));
    }

    @Test
    public void backgroundTapChangesBottomImage() {
        ImageEditActivity activity = start();
        // background_imageclick opens the background strip, and its item 1 sets bgp_2 behind the
        // cut-out.
        click(activity, R.id.background_imageclick);
        stripItem(activity, 1).findViewById(R.id.background).performClick();
        assertEquals(colorOf(R.drawable.bgp_2), canvas(activity).getPixel(200, 200));
    }

    @Test
    public void galleryPhotoCroppedBecomesBackground() throws Exception {
        ImageEditActivity activity = start();
        click(activity, R.id.galleryclick);
        ShadowActivity editor = shadowOf(activity);
        // The gallery button starts an ACTION_PICK, and the picked photo comes back as the
        // result's data URI.
        Intent pick = editor.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300x200 photo: green left half, red right half. The 1:1 crop window is its centred
        // 200x200 square: green on the left, red on the right.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(photo).drawRect(0, 0, 150, 200, green);
        // Feeding this result makes the editor start the cropper for the picked URI.
        editor.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(photo))));

        Intent crop = editor.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is built from the exact intent the editor started, so its settings, such as
        // the 1:1 window, come from the editor.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The done button is found by position: the second child of the first view in the content
        // frame. A change to the cropper's layout moves it.
        Button done = (Button) cropScreen.getChildAt(1);
        done.performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's own result intent is handed back to the editor, as the system would
        // deliver it.
        editor.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Drawable background = ((ImageView) activity.findViewById(R.id.bottom)).getDrawable();
        // The crop takes photo x 50..250, so green fills crop x 0..100 and red x 100..200. Across
        // the 320 px canvas each half covers 160 px. Row 250 lies below the cut-out, so (20, 250)
        // shows green and (300, 250) red.
        assertEquals(200, background.getIntrinsicWidth());
        assertEquals(200, background.getIntrinsicHeight());
        Bitmap shown = canvas(activity);
        assertEquals(Color.GREEN, shown.getPixel(20, 250));
        assertEquals(Color.RED, shown.getPixel(300, 250));
    }

    @Test
    public void addTextAndChangeItWithTheTextTools() {
        ImageEditActivity activity = start();
        click(activity, R.id.add_On_textclick);
        // The new text is the canvas's last child and starts with the placeholder words.
        StickerImageView text = (StickerImageView) lastChild(activity);
        assertEquals("Double tap to Edit", text.getText());

        // double tap: the edit dialog sets the typed words
        touch(text, 0, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text, 50, MotionEvent.ACTION_UP, 20, 20);
        touch(text, 150, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text, 200, MotionEvent.ACTION_UP, 20, 20);
        // Two taps at one spot, with downs 150 ms apart, count as a double tap and open this
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textEdit_update)).setText("  Hello  ");
        // Surrounding spaces are trimmed, so "  Hello  " becomes "Hello".
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        assertEquals("Hello", text.getText());

        // color3 sets the text colour to red.
        click(activity, R.id.color3);
        assertEquals(Color.RED, text.textView.getCurrentTextColor());
        ((SeekBar) activity.findViewById(R.id.textOpacoty_seekBar)).setProgress(40);
        // The seek bar's progress becomes the text size in pixels: progress 40 gives size 40.
        assertEquals(40f, text.textView.getTextSize(), 0.01f);
        // The shadow colour is chosen first, then the seek bar sets the radius, giving a red
        // shadow of radius 8.
        click(activity, R.id.shadow_color10);
        ((SeekBar) activity.findViewById(R.id.shadow_seekbar)).setProgress(8);
        assertEquals(Color.RED, text.textView.getShadowColor());
        assertEquals(8f, text.textView.getShadowRadius(), 0.01f);
        click(activity, R.id.right_align);
        // Only the horizontal gravity bits are compared, so the vertical gravity may be anything.
        assertEquals(Gravity.RIGHT, text.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(activity, R.id.bold);
        // Bold replaces the typeface with Typeface.DEFAULT_BOLD.
        assertEquals(Typeface.DEFAULT_BOLD, text.getFontType());
        click(activity, R.id.underline);
        // The paint flags must equal the underline flag exactly, so no other flag may be set.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, text.textView.getPaintFlags());

        click(activity, R.id.textFontclick);
        // The font button starts FontActivity for a result. Result code 101 with positionValue 1
        // is what that screen returns for a tap on row 1, as FontActivityTest checks.
        ShadowActivity.IntentForResult font = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FontActivity.class.getName(), font.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(font.intent, 101, new Intent().putExtra("positionValue", 1));
        // The picked font replaces the bold typeface with one that is neither bold nor the
        // default.
        assertNotNull(text.getFontType());
        assertNotEquals(Typeface.DEFAULT_BOLD, text.getFontType());
        assertNotEquals(Typeface.DEFAULT, text.getFontType());

        // a second text leaves the first one's shadow as it was
        click(activity, R.id.add_On_textclick);
        // Shadow settings are kept per text, so adding another text does not reset the first
        // one's.
        assertEquals(Color.RED, text.textView.getShadowColor());
        assertEquals(8f, text.textView.getShadowRadius(), 0.01f);
    }

    @Test
    public void flipMirrorsCutOut() {
        ImageEditActivity activity = start();
        // A horizontal flip moves the blue half from x 10..50 to 50..90. (30, 50) then shows bgp_1
        // and (70, 50) blue, and a second flip restores the first picture.
        click(activity, R.id.flipclick);
        Bitmap shown = canvas(activity);
        assertEquals(colorOf(R.drawable.bgp_1), shown.getPixel(30, 50));
        assertEquals(Color.BLUE, shown.getPixel(70, 50));
        click(activity, R.id.flipclick);
        assertEquals(Color.BLUE, canvas(activity).getPixel(30, 50));
    }

    @Test
    public void stickerTapAddsOrChangesSticker() {
        ImageEditActivity activity = start();
        ViewGroup canvas = activity.findViewById(R.id.rootRelative1);
        click(activity, R.id.stickersclick);
        // The canvas already holds two children, so the new sticker makes 3.
        assertEquals(3, canvas.getChildCount());
        ImageStickerView sticker = (ImageStickerView) lastChild(activity);
        // Tapping strip item 2 changes the newest sticker's image to thumb_sticker_00002. Tapping
        // item 0 afterwards adds another sticker, giving 4 children.
        stripItem(activity, 2).findViewById(R.id.background).performClick();
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumb_sticker_00002);
        // sameAs compares size, config and pixels, so the sticker must show exactly the decoded
        // drawable.
        assertTrue(((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap().sameAs(expected));
        stripItem(activity, 0).findViewById(R.id.background).performClick();
        assertEquals(4, canvas.getChildCount());
    }

    @Test
    public void draggingMovesTextAndStickers() {
        ImageEditActivity activity = start();
        click(activity, R.id.add_On_textclick);
        click(activity, R.id.stickersclick);
        ViewGroup canvas = activity.findViewById(R.id.rootRelative1);
        // Children 2 and 3 are the text and the sticker added above, after the two existing
        // children.
        for (View item : new View[]{canvas.getChildAt(2), canvas.getChildAt(3)}) {
            touch(item, 0, MotionEvent.ACTION_DOWN, 10, 10);
            // Moving from (10, 10) to (25, 30) shifts the item by 15 and 20. Those become its left
            // and top margins, which shows both started at 0.
            touch(item, 10, MotionEvent.ACTION_MOVE, 25, 30);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            assertEquals(15, params.leftMargin);
            assertEquals(20, params.topMargin);
        }
    }

    @Test
    public void pinchZoomsCutOut() {
        ImageEditActivity activity = start();
        View top = activity.findViewById(R.id.top);
        // Two pointers, with ids 0 and 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Pointer x pairs for each step; both fingers stay at y = 150.
        float[][] spans = {{40, 280}, {20, 300}, {0, 320}};
        for (int i = 0; i < 4; i++) {
            // Step 0 puts one finger down at x 40, and step 1 adds the second at 280, a span of
            // 240. Steps 2 and 3 move to spans of 280 and 320. For the second finger, pointer
            // index 1 is shifted into the action.
            float[] x = spans[Math.max(0, i - 1)];
            int count = i == 0 ? 1 : 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = x[p];
                coords[p].y = 150;
            }
            // Event times are 0, 10, 20 and 30, with one shared down time of 0.
            top.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Expected scale: the starting 0.8 times 320 / 280 (the last span over the one before it),
        // about 0.914. At that scale the 100 px cut-out is about 91 px wide, so around its centre
        // its left edge sits near x = 4.
        assertEquals(0.8f * 320 / 280, activity.scaleFactor, 0.001f);
        // the centre stays at (50, 50); the wider cut-out now reaches x = 7
        assertEquals(Color.BLUE, canvas(activity).getPixel(7, 50));
    }

    @Test
    public void saveWritesComposedSquareAndOpensIt() {
        // Runs the save task's background work on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before the editor starts, so every path it registers is recorded.
        MediaTable media = MediaTable.register();
        ImageEditActivity activity = start();
        click(activity, R.id.edit_save);
        // Three seconds of looper time let the delayed steps of the save complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Image is Saved", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        // The saved file is handed on as a URI string. Its path must sit in the saved folder and
        // be the first path registered.
        File saved = new File(Uri.parse(next.getStringExtra("imageToShare-uri")).getPath());
        assertEquals(StorageUtils.getSavedFolderPath(activity), saved.getParent());
        assertEquals(saved.getAbsolutePath(), media.paths.get(0));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG is the composed canvas at its 320x320 size, with the same pixels as shown on
        // screen.
        assertEquals(320, png.getWidth());
        assertEquals(320, png.getHeight());
        assertEquals(Color.BLUE, png.getPixel(30, 50));
        assertEquals(colorOf(R.drawable.bgp_1), png.getPixel(200, 200));
        // After saving, the editor finishes and the progress dialog is closed.
        assertTrue(activity.isFinishing());
        assertFalse(activity.saveProgressDialog.isShowing());
    }

    @Test
    public void backDialogStaysOrLeaves() {
        ImageEditActivity activity = start();
        // Back opens a confirm dialog. Its no button closes it and keeps the editor open.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButton_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The on-screen back button opens the same kind of dialog, and its yes button finishes.
        click(activity, R.id.backButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndRegistersNothing() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaTable media = MediaTable.register();
        ImageEditActivity activity = start();
        // A plain file where the saved folder should be.
        File folder = new File(StorageUtils.getSavedFolderPath(activity));
        // Replacing the folder with a plain file of the same name makes writing into it fail. The
        // && stops before createNewFile if the delete fails.
        assertTrue(folder.delete() && folder.createNewFile());
        click(activity, R.id.edit_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A failed write only shows this toast: nothing is registered, no next screen starts, the
        // editor stays, and the progress dialog is still closed.
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(media.paths.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(activity.saveProgressDialog.isShowing());
    }

    @Test
    public void anImageThatCannotBeOpenedClosesTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(new File(cutOut.getParent(), "missing.png")).toString());
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStoragePermissionIsAskedAgainOnlyWhileTheSystemPrompts() {
        ImageEditActivity activity = start();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 200, with both results -1 (denied). With no rationale flag set, the editor
        // requests nothing more.
        activity.onRequestPermissionsResult(200, storage, new int[]{-1, -1});
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Once the system would show a rationale for the write permission, the same denial makes
        // the editor request again with code 200.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(200, storage, new int[]{-1, -1});
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
