/*
 * Robolectric tests for the erase screen of ImageSettingActivity. Each test opens the screen on a
 * generated 100 x 100 PNG split into three colour regions, then selects the eraser in setUp. It
 * then sends synthetic touch strokes to the DrawView and checks the alpha or colour of single
 * pixels, either in the live erased bitmap or in the PNG that is saved and passed on to the
 * editor. cutOutIntent, stroke and clear are public static so other screen tests can reuse the
 * same image and gestures.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.drawing.core.DrawView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import app.cutout.common.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSettingActivityTest {
    /**
     * The auto-erase test depends on these distances: NEAR_RED is close enough to RED to be kept
     * at threshold 10 but cleared at 20, while BLUE stays at both settings.
     */
    public static final int RED = Color.rgb(200, 0, 0), NEAR_RED = Color.rgb(215, 10, 10), BLUE = Color.rgb(0, 0, 200);

    ImageSettingActivity activity;
    DrawView view;

    /** The cut-out: left half red, top right near red, bottom right blue; 100 x 100. */
    public static Intent cutOutIntent(Class<?> screen) throws Exception {
        // ARGB_8888 keeps an alpha channel, which clear() needs in order to see erased pixels as
        // alpha 0.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // x decides first, so the whole left half is RED. In the right half, y picks the
                // colour: (10,10) is RED, (75,25) is NEAR_RED and (75,75) is BLUE.
                b.setPixel(x, y, x < 50 ? RED : y < 50 ? NEAR_RED : BLUE);
            }
        }
        File file = TestImages.writePng(b, new File(StorageUtils.getTempDirectory(), "test_cut_out.png"));
        // The media table and the storage grants are in place before the Intent is returned, so
        // the screen can read the file as soon as it is built.
        MediaTable.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("image_Uri", Uri.fromFile(file).toString());
    }

    /** A finger stroke whose target (offset px above the finger) runs along row by of the bitmap. */
    public static void stroke(DrawView view, float bx0, float bx1, float by, int offset) {
        // Assumes the bitmap is drawn scaled to fit and centred in the view. For example, a 400 x
        // 800 view gives fit 4, left 0 and top 200, so bitmap row 20 lies at y 280 before the
        // offset is added.
        float fit = Math.min(view.getWidth() / 100f, view.getHeight() / 100f);
        float left = (view.getWidth() - 100 * fit) / 2, top = (view.getHeight() - 100 * fit) / 2;
        // The finger sits offset px below its target. Callers pass 150 while the offset slider is
        // untouched and 50 after setting it to 0, as the slider test explains.
        float y = top + by * fit + offset;
        long t = SystemClock.uptimeMillis();
        // One DOWN, one MOVE and one UP, all with the same timestamp, trace a straight line along
        // the row. When bx0 equals bx1 the gesture is a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + bx0 * fit, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, left + bx1 * fit, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + bx1 * fit, y, 0));
    }

    public static boolean clear(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y)) == 0;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(ImageSettingActivity.class, cutOutIntent(ImageSettingActivity.class)).setup().get();
        // Runs the tasks posted on the main looper during setup, so the image is loaded and
        // paintView is laid out before the first stroke.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.paintView;
        // Selects the manual brush; the tests that need auto mode switch to it themselves.
        activity.findViewById(R.id.eraserclick).performClick();
    }

    @Test
    public void brushStrokeIsTransparentInTheSavedPngThatOpensTheEditor() throws Exception {
        // A stroke from x 10 to 40 along row 20 stays inside the RED half.
        stroke(view, 10, 40, 20, 150);
        ViewGroup topBar = activity.findViewById(R.id.setting_top_bar);
        // The tap target is whichever child comes last in the top bar, so changing the order of
        // that bar's buttons changes what this test presses.
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        // Gives the save and the start of the editor one second of looper time to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(Uri.parse(next.getStringExtra("imageToShare-uri")).getPath());
        // The PNG is written to the temp directory, not to the saved-images folder.
        assertEquals(StorageUtils.getTempDirectory(), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertTrue(clear(png, 25, 20));
        // Row 35 is 15 rows below the stroke and must keep its colour, which limits how wide the
        // default brush can be.
        assertEquals(RED, png.getPixel(25, 35));
        assertEquals(BLUE, png.getPixel(75, 75));
    }

    @Test
    public void autoEraseClearsTheTappedColourAndThoseWithinTheThreshold() {
        activity.findViewById(R.id.auto_eraseclick).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(10);
        // A tap at (25,50) lands in the RED half and picks RED as the colour to erase.
        stroke(view, 25, 25, 50, 150);
        Bitmap b = view.getErasedBitmap();
        assertTrue(clear(b, 10, 10));
        // At threshold 10, NEAR_RED in the top right is kept.
        assertEquals(NEAR_RED, b.getPixel(75, 25));

        // Undo brings back the stored image before the tap, then a wider threshold takes near red too.
        activity.findViewById(R.id.undoclick).performClick();
        assertEquals(RED, view.getErasedBitmap().getPixel(10, 10));
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(20);
        // Tapping RED again at threshold 20 also clears NEAR_RED, while BLUE remains.
        stroke(view, 25, 25, 50, 150);
        b = view.getErasedBitmap();
        assertTrue(clear(b, 10, 10));
        assertTrue(clear(b, 75, 25));
        assertEquals(BLUE, b.getPixel(75, 75));
        activity.findViewById(R.id.undoclick).performClick();
        // Undo followed by redo must apply the wider auto erase again.
        activity.findViewById(R.id.redoclick).performClick();
        assertTrue(clear(view.getErasedBitmap(), 75, 25));
    }

    @Test
    public void aSecondScreenAfterAutoWasChosenErasesATappedColour() throws Exception {
        activity.findViewById(R.id.auto_eraseclick).performClick();
        // The second screen is built without pressing the auto button; the visible threshold row
        // shows that the auto choice made on the first screen carries over to a new instance.
        ImageSettingActivity second = Robolectric.buildActivity(ImageSettingActivity.class, cutOutIntent(ImageSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, second.thresholdLayout.getVisibility());
        stroke(second.paintView, 25, 25, 50, 150);
        assertTrue(clear(second.paintView.getErasedBitmap(), 10, 10));
        assertEquals(BLUE, second.paintView.getErasedBitmap().getPixel(75, 75));
    }

    @Test
    public void undoBringsBackTheLastStrokeAndRedoErasesItAgain() {
        // Two strokes along rows 20 and 40 create two separate undo steps.
        stroke(view, 10, 40, 20, 150);
        stroke(view, 10, 40, 40, 150);
        activity.findViewById(R.id.undoclick).performClick();
        // Undo restores only the last stroke (row 40); row 20 stays erased.
        assertEquals(RED, view.getErasedBitmap().getPixel(25, 40));
        assertTrue(clear(view.getErasedBitmap(), 25, 20));

        activity.findViewById(R.id.redoclick).performClick();
        assertTrue(clear(view.getErasedBitmap(), 25, 40));
    }

    @Test
    public void brushSizeAndOffsetSlidersChangeWhatAStrokeErases() {
        // Offset 0 + 50 px (at 150 px this finger would reach above the image), brush 10 px: the
        // line at row 20, not 5 rows beside it.
        ((SeekBar) activity.findViewById(R.id.seek_distance)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(10);
        // With the offset slider at 0 the finger is 50 px below its target. A 10 px brush clears
        // row 20 but leaves row 25.
        stroke(view, 10, 40, 20, 50);
        Bitmap b = view.getErasedBitmap();
        assertTrue(clear(b, 25, 20));
        assertEquals(RED, b.getPixel(25, 25));

        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(60);
        // A brush of 60 reaches row 65 from a stroke along row 60, which the 10 px brush could not
        // do.
        stroke(view, 10, 40, 60, 50);
        assertTrue(clear(view.getErasedBitmap(), 25, 65));
    }

    @Test
    public void backDialogNoStaysAndYesLeaves() {
        activity.findViewById(R.id.backclick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog, and the screen stays open.
        dialog.findViewById(R.id.dialogButton_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The system back key opens the same confirmation dialog as the back button.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImageThatCannotBeOpenedClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSettingActivity.class)
                .putExtra("image_Uri", Uri.fromFile(new File(StorageUtils.getTempDirectory(), "missing.png")).toString());
        // The screen ends itself during setup instead of showing an empty canvas.
        assertTrue(Robolectric.buildActivity(ImageSettingActivity.class, intent).setup().get().isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
