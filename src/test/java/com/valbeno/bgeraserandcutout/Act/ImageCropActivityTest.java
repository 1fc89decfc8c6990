/*
 * Robolectric tests of this version's crop screen. They reuse helpers from the other package's
 * test of the same name to build intents, trace an outline and check the result. The tests cover
 * the saved cut-out and the next screen, rotation of a tall image, and an image that cannot be
 * opened.
 */
package com.valbeno.bgeraserandcutout.Act;

import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.SQUARE;
import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.assertCutOut;
import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.photoIntent;
import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.tallIntent;
import static com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest.trace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.valbeno.bgeraserandcutout.MediaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.cutout.common.util.StorageUtils;
import app.touch.CropView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    @Test
    public void tracedOutlineAndDoneSaveCutOutAndOpenThisVersionsImageSetting() throws Exception {
        MediaTable.register();
        // The activity is built with a photo intent pointing at a test image.
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, photoIntent(ImageCropActivity.class)).setup().get();
        // Storage permissions are granted after setup and before Done is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the Facebook banner has loaded into its container
        assertEquals(1, activity.adView.getChildCount());

        // The outline is traced as the SQUARE points before Done, so the cut-out has a shape to
        // keep.
        trace(activity.cropView, SQUARE);
        activity.doneLayout.performClick();
        // Running 100 ms of main-looper time lets any delayed step of the save run before the next
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSettingActivity.class.getName(), next.getComponent().getClassName());
        // The image_Uri extra is a URI string, and its path is the written PNG.
        String path = Uri.parse(next.getStringExtra("image_Uri")).getPath();
        // The PNG lands directly in the temp directory, not in a subfolder.
        assertEquals(StorageUtils.getTempDirectory().getPath(), new java.io.File(path).getParent());
        assertCutOut(BitmapFactory.decodeStream(new java.io.FileInputStream(path)));
    }

    @Test
    public void rotatingATallImageKeepsItOnTheScreen() throws Exception {
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, tallIntent(ImageCropActivity.class)).setup().get();
        activity.rotateLayout.performClick();
        // CropView.bitmap is static, so this reads the bitmap the view holds after one rotate
        // click.
        assertEquals(320, CropView.bitmap.getWidth());
    }

    @Test
    public void imageThatCannotBeOpenedClosesTheScreen() {
        // A file URI to a path that does not exist, so decoding fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class).putExtra("image_Uri", "file:///no/such.png");
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // The screen finishes during setup and shows a toast instead of staying empty.
        assertTrue(activity.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
