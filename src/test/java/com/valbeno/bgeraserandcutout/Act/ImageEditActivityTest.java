/*
 * Robolectric tests of this version's editor on a small generated cut-out. startOnBlueCutOut
 * writes a blue PNG and starts the editor on it, and GestureDetectorsTest uses it as well. The
 * tests cover the native banner, saving on success and failure, the shadow and background tabs, an
 * unreadable image, and a storage permission denied for good. Permissions are granted and
 * AsyncTasks made inline before the editor starts, because setup and save read them.
 */
package com.valbeno.bgeraserandcutout.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.TestImages;
import com.valbeno.bgeraserandcutout.MediaTable;
import com.valbeno.bgeraserandcutout.Activity.ImageCropActivityTest;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    // This version's editor on a 100x100 blue cut-out.
    public static ImageEditActivity startOnBlueCutOut() throws Exception {
        // A 100x100 opaque blue bitmap, so any pixel of the saved result can be checked against
        // Color.BLUE.
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        File file = TestImages.writePng(cutOut, File.createTempFile("cut", ".png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("imageToShare-uri", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
    }

    // The other version's editor: its native banner is filled from the ad, and Save goes through
    // EditCountdownTimer to its own SaveImageActivity with the written PNG.
    @Test
    public void showsNativeBannerAndSavesThroughTheCountdown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With AsyncTasks inline, the save's background work finishes inside the looper idles
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaTable.register();
        ImageEditActivity activity = startOnBlueCutOut();
        // This idle lets the ad load and the banner inflate into its container.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        TextView title = banner.findViewById(R.id.native_ad_title);
        // The banner's title view shows the advertiser name of the loaded native banner ad.
        assertEquals(activity.nativeBannerAd.getAdvertiserName(), title.getText().toString());

        activity.findViewById(R.id.edit_save).performClick();
        // Three seconds of main-looper time covers the countdown before the save runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The toast text is matched exactly, trailing space included.
        assertEquals("Image is Saved ", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("imageToShare-uri")).getPath());
        // The centre pixel (50, 50) of the saved PNG is still blue, so the cut-out was written
        // unchanged.
        assertEquals(Color.BLUE, saved.getPixel(50, 50));
        assertTrue(activity.isFinishing());
        // After a successful save the progress dialog is dismissed and the editor finishes.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void backgroundTabClosesTheShadowBar() throws Exception {
        ImageEditActivity activity = startOnBlueCutOut();
        activity.findViewById(R.id.shadow_buttonclick).performClick();
        // shadowSeekLayout is static, so it is read from the class.
        assertEquals(View.VISIBLE, ImageEditActivity.shadowSeekLayout.getVisibility());
        activity.findViewById(R.id.background_imageclick).performClick();
        // The background tab hides the bar as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ImageEditActivity.shadowSeekLayout.getVisibility());
    }

    // A save folder that cannot be made (a plain file holds its name) shows as a failed save, and
    // the editor stays.
    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaTable media = MediaTable.register();
        ImageEditActivity activity = startOnBlueCutOut();
        // A plain file takes the save folder's name, so the folder cannot be created and the write
        // fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder)).createNewFile());
        activity.findViewById(R.id.edit_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No path was recorded in the media table, so nothing was written.
        assertTrue(media.paths.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
        // On failure the editor stays open with the dialog closed, so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void imageThatCannotBeOpenedClosesTheEditor() {
        // A file URI to a path that does not exist makes the open fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class).putExtra("imageToShare-uri", "file:///no/such.png");
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }

    // Storage denied for good (the system would show no prompt) is not asked for again.
    @Test
    public void storageDeniedForGoodIsNotAskedAgain() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageEditActivity activity = startOnBlueCutOut();
        // Permissions are denied only after setup, so only the result callback sees the denial.
        app.denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 200 with both results -1 (PERMISSION_DENIED) is a refusal of both storage
        // permissions.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        // No permission request follows the refusal.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
