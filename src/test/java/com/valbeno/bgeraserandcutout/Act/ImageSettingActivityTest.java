/*
 * Robolectric tests of this version's erase screen, using helpers from the other package's test of
 * the same name to build intents, draw strokes and check cleared pixels. The first test erases
 * with the plain eraser and the colour eraser, undoes and redoes each, and saves through the top
 * bar's last control. The saved PNG then reaches ImageEditActivity. The second test blocks the
 * Temp folder so that the save fails.
 */
package com.valbeno.bgeraserandcutout.Act;

import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.photoIntent;
import static com.valbeno.bgeraserandcutout.Activity.ImageSettingActivityTest.BLUE;
import static com.valbeno.bgeraserandcutout.Activity.ImageSettingActivityTest.RED;
import static com.valbeno.bgeraserandcutout.Activity.ImageSettingActivityTest.clear;
import static com.valbeno.bgeraserandcutout.Activity.ImageSettingActivityTest.cutOutIntent;
import static com.valbeno.bgeraserandcutout.Activity.ImageSettingActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.drawing.core.DrawView;
import com.valbeno.bgeraserandcutout.MediaTable;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

/** The other version calls the erase view's methods where the program inlines them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSettingActivityTest {

    @Test
    public void strokeAndColourEraseUndoRedoThenSaveAfterTheInterstitial() throws Exception {
        ImageSettingActivity activity = Robolectric.buildActivity(ImageSettingActivity.class, cutOutIntent(ImageSettingActivity.class)).setup().get();
        // The idle lets posted setup work finish before the draw view takes strokes.
        shadowOf(Looper.getMainLooper()).idle();
        DrawView view = activity.paintView;

        activity.findViewById(R.id.eraserclick).performClick();
        stroke(view, 10, 40, 20, 150);
        activity.findViewById(R.id.undoclick).performClick();
        // Undo restores the red pixel at (25, 20) that the eraser stroke had cleared.
        assertEquals(RED, view.getErasedBitmap().getPixel(25, 20));
        activity.findViewById(R.id.redoclick).performClick();
        // Redo clears (25, 20) again, so the first erase is in effect before the colour erase.
        assertTrue(clear(view.getErasedBitmap(), 25, 20));

        activity.findViewById(R.id.auto_eraseclick).performClick();
        stroke(view, 75, 75, 75, 150);
        // The colour erase clears (90, 90) in the blue area.
        assertTrue(clear(view.getErasedBitmap(), 90, 90));
        activity.findViewById(R.id.undoclick).performClick();
        // Undo brings back the blue at (90, 90).
        assertEquals(BLUE, view.getErasedBitmap().getPixel(90, 90));
        // Redo puts the colour erase back, so both erasures reach the saved PNG.
        activity.findViewById(R.id.redoclick).performClick();

        ViewGroup topBar = activity.findViewById(R.id.setting_top_bar);
        // The save control is the top bar's last child.
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        // Two seconds of main-looper time covers the interstitial before the save and the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(Uri.parse(next.getStringExtra("imageToShare-uri")).getPath()));
        // The PNG keeps both erased spots clear.
        assertTrue(clear(png, 25, 20));
        assertTrue(clear(png, 90, 90));
        // (10, 10) was outside both strokes and stays red.
        assertEquals(RED, png.getPixel(10, 10));
    }

    // A Temp folder that cannot be made (a plain file holds its name) shows as a failed save.
    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoEditor() throws Exception {
        MediaTable media = MediaTable.register();
        // A plain file named Temp blocks the folder the save writes into.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp").createNewFile());
        ImageSettingActivity activity = Robolectric.buildActivity(ImageSettingActivity.class, photoIntent(ImageSettingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup topBar = activity.findViewById(R.id.setting_top_bar);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing reached the media table, no editor opened, and the toast reports the failure.
        assertTrue(media.paths.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
    }
}
