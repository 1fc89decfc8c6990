/*
 * Covers the crop screen with native graphics. A test photo is written to a temporary PNG and
 * passed as an image_Uri extra, and a finger path is replayed on the CropView as touch events. The
 * result is read back from the file the screen saves and from the intent it starts. CropView keeps
 * the shown bitmap and the traced points in static fields, which the tests read directly after
 * each step. The photo helpers, trace, SQUARE and the cut-out checks are public and static so
 * other tests can reuse them.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import app.cutout.common.util.StorageUtils;
import app.touch.CropView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    // A 100x80 photo: red left half, blue right half.
    public static Intent photoIntent(Class<?> screen) throws Exception {
        // Two colours let later checks tell which part of the photo a pixel came from, and where
        // it went after rotation.
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(50, 0, 100, 80, blue);
        // The extra carries a file URI string.
        File file = TestImages.writePng(photo, File.createTempFile("photo", ".png"));
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("image_Uri", Uri.fromFile(file).toString());
    }

    // A 40x100 photo grows to fill the 410 px high area.
    public static Intent tallIntent(Class<?> screen) throws Exception {
        // The bitmap is left fully transparent; only its 40x100 shape matters.
        File file = TestImages.writePng(Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888), File.createTempFile("tall", ".png"));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("image_Uri", Uri.fromFile(file).toString());
    }

    public static void trace(View view, int[][] points) {
        // All events share one down time t and are spaced 1 ms apart. The first is DOWN, the last
        // UP and the rest MOVE, so a two-point list is a bare down and up. Coordinates are in view
        // pixels, which equal bitmap pixels because the CropView is sized to its bitmap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
    }

    // In bitmap pixels; at the default 320x470 screen the photo is scaled to 309x242. Released
    // 20 px short of its start, as a finger does.
    public static final int[][] SQUARE = {{80, 100}, {80, 220}, {250, 220}, {250, 100}, {100, 100}};

    // The cut-out keeps the photo inside the (blur-feathered) outline and is clear far outside it:
    // at the top-left corner and along the line from there to the first point too.
    public static void assertCutOut(Bitmap cutOut) {
        // In the 309 px wide shown photo the colour boundary lies near x = 154. So (140, 160) is
        // red and (190, 160) is blue, both well inside the square spanned by x 80..250 and y
        // 100..220.
        assertKept(Color.RED, cutOut.getPixel(140, 160));
        assertKept(Color.BLUE, cutOut.getPixel(190, 160));
        // (300, 20) and (20, 230) lie outside the square, on opposite sides.
        assertEquals(0, Color.alpha(cutOut.getPixel(300, 20)));
        assertEquals(0, Color.alpha(cutOut.getPixel(20, 230)));
        // The points (0, 0), (8, 10) … (40, 50) lie on the line from the corner to the first point
        // (80, 100), with slope 10/8, and stop halfway along it.
        for (int i = 0; i <= 5; i++) {
            assertEquals(0, Color.alpha(cutOut.getPixel(8 * i, 10 * i)));
        }
    }

    public static void assertKept(int color, int pixel) {
        // The failure message is the pixel in hex. A kept pixel must be nearly opaque (alpha above
        // 240), with red and blue each within 15 of the expected colour. That leaves room for blur
        // near edges; green is not checked.
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) > 240 && Math.abs(Color.red(pixel) - Color.red(color)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
    }

    /**
     * Rebuilt before each test; tests that build a second activity replace it.
     */
    ImageCropActivity activity;
    MediaTable media;

    @Before
    public void setUp() throws Exception {
        // Registered before the activity exists, so every path the screen registers during the
        // test lands in media.paths.
        media = MediaTable.register();
        activity = Robolectric.buildActivity(ImageCropActivity.class, photoIntent(ImageCropActivity.class)).setup().get();
        // Granted after creation but before any save the tests trigger.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedImageIsScaledToFitAndShown() {
        // 100x80 grows by 10% steps to fit the 320 px wide screen
        Bitmap shown = CropView.bitmap;
        // 309x242 matches 10% growth steps truncated to whole pixels. Widths go 100, 110, 121, 133
        // … 281, 309 and heights 80, 88, 96 … 220, 242; a further step, 339, would pass 320.
        assertEquals(309, shown.getWidth());
        assertEquals(242, shown.getHeight());
        // The view is exactly the bitmap's size, which is why touch points map one to one onto
        // bitmap pixels.
        assertEquals(shown.getWidth(), activity.cropView.getWidth());
        assertEquals(shown.getHeight(), activity.cropView.getHeight());
        Bitmap screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view into an offscreen bitmap checks what it paints, not just the stored
        // bitmap.
        activity.cropView.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(10, 10));
        assertEquals(Color.BLUE, screen.getPixel(shown.getWidth() - 10, 10));
    }

    @Test
    public void tracedOutlineAndDoneSaveCutOutAndOpenImageSetting() throws Exception {
        // The snapshot lets the test count exactly one new file afterwards.
        File[] before = StorageUtils.getTempDirectory().listFiles();
        trace(activity.cropView, SQUARE);
        activity.doneButton.performClick();
        // 100 ms of main looper time lets the posted save and navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSettingActivity.class.getName(), next.getComponent().getClassName());
        // image_Uri holds a file URI, and its path locates the saved PNG.
        File saved = new File(Uri.parse(next.getStringExtra("image_Uri")).getPath());
        assertEquals(StorageUtils.getTempDirectory(), saved.getParentFile());
        assertEquals(before.length + 1, StorageUtils.getTempDirectory().listFiles().length);
        assertCutOut(BitmapFactory.decodeStream(new FileInputStream(saved)));
        assertEquals(saved.getAbsolutePath(), media.paths.get(0));
        // Once the cut-out is handed on, the screen's imageView holds a BitmapDrawable whose
        // bitmap is null.
        assertNull(((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void doneWithNoTraceAsksToCropAndSavesNothing() {
        File[] before = StorageUtils.getTempDirectory().listFiles();
        activity.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With no trace, done only shows the toast: no file is written, nothing is started and
        // nothing is registered.
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast());
        assertEquals(before.length, StorageUtils.getTempDirectory().listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(media.paths.isEmpty());
    }

    @Test
    public void resetStartsANewTrace() {
        CropView first = activity.cropView;
        trace(first, SQUARE);
        // Each replayed event (down, moves and up) adds one point: 5 for SQUARE, and 2 for the
        // two-point trace below.
        assertEquals(SQUARE.length, CropView.points.size());
        activity.resetButton.performClick();
        assertEquals(0, CropView.points.size());
        // Reset swaps in a new CropView instance, so the next trace counts from zero.
        assertTrue(activity.cropView != first);
        trace(activity.cropView, new int[][]{{5, 5}, {30, 30}});
        assertEquals(2, CropView.points.size());
    }

    @Test
    public void rotateTurnsTheImageBy90Degrees() {
        Bitmap before = CropView.bitmap;
        activity.rotateButton.performClick();
        Bitmap after = CropView.bitmap;
        // Width and height swap.
        assertEquals(before.getWidth(), after.getHeight());
        assertEquals(before.getHeight(), after.getWidth());
        // clockwise: the red left half is now on top, the blue right half below
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 2, 10));
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() / 2, after.getHeight() - 10));
        // Rotating also clears any traced points.
        assertEquals(0, CropView.points.size());
    }

    @Test
    public void rotatingATallImageKeepsItOnTheScreen() throws Exception {
        // Turned, the tall image is scaled down to the 320 px width.
        activity = Robolectric.buildActivity(ImageCropActivity.class, tallIntent(ImageCropActivity.class)).setup().get();
        activity.rotateButton.performClick();
        // After turning, the image is scaled so that its width is exactly 320.
        assertEquals(320, CropView.bitmap.getWidth());
    }

    @Test
    public void anImageThatCannotBeOpenedClosesTheScreen() {
        // missing.png is never created, so opening the URI fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra("image_Uri", Uri.fromFile(new File(StorageUtils.getTempDirectory(), "missing.png")).toString());
        // The activity is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get().isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPanelCloses() {
        // The help panel is visible at start.
        assertEquals(View.VISIBLE, activity.closeLayout.getVisibility());
        // The close icon hides the panel with INVISIBLE. Tapping the panel itself, after showing
        // it again, removes it with GONE.
        activity.closeImage.performClick();
        assertEquals(View.INVISIBLE, activity.closeLayout.getVisibility());
        activity.closeLayout.setVisibility(View.VISIBLE);
        activity.closeLayout.performClick();
        assertEquals(View.GONE, activity.closeLayout.getVisibility());
    }
}
