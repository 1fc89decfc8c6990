/*
 * Robolectric tests for ImageShowActivity, the preview of a saved image. setUp grants storage
 * permissions, installs MediaTable to record the MediaStore rows, creates a saved image through
 * GalleryActivityTest, and opens the screen with that file's path under "imageToShare-uri". click
 * taps a view, drains the main looper and returns the next started Intent. The tests check that
 * delete removes both the file and its row, and that sharing sends a readable content URI.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.valbeno.bgeraserandcutout.MediaTable;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    /**
     * Inserts a MediaStore images row whose DATA column holds the file's absolute path. With
     * MediaTable registered, the row appears in media.paths, which lets the tests see what delete
     * removes. SaveImageActivityTest reuses this helper.
     */
    static void addRow(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private MediaTable media;
    private File image;
    private ImageShowActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = MediaTable.register();
        image = GalleryActivityTest.savedImage("cut_out.png", 1_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class).putExtra("imageToShare-uri", image.getPath());
        activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap starts nothing, which the targeted-share assertion relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaStoreRowAndReturnsToTheGallery() throws Exception {
        File other = GalleryActivityTest.savedImage("other.png", 2_000_000L);
        // With two rows present, delete must remove only the row whose path matches the shown
        // image.
        addRow(image);
        addRow(other);
        Intent next = click(R.id.delete);

        assertFalse(image.exists());
        assertTrue(other.exists());
        assertEquals(Arrays.asList(other.getAbsolutePath()), media.paths);
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        // After deleting, the screen returns to GalleryActivity and finishes itself.
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheContentUriAndATargetedShareToAMissingAppShowsTheToast() {
        // The share button starts a chooser that wraps an ACTION_SEND Intent.
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file is shared through a content URI under the app's provider authority, not as a
        // file path, and the read-grant flag lets the receiving app open it.
        assertEquals("com.valbeno.bgeraserandcutout.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/cut_out.png"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // No Intent is started when the targeted app is absent; a toast explains this instead.
        assertNull(click(R.id.facebook));
        assertEquals("Facebook App is not installed", ShadowToast.getTextOfLatestToast());
    }
}
