/*
 * Tests the gallery of saved images. Files placed in the saved folder with chosen modification
 * times must be listed newest first. An empty folder shows the error text in place of the list,
 * and tapping a row opens ImageShowActivity with that file's path. Permissions are granted and the
 * background scan made synchronous before each activity is started.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.cutout.common.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The scan runs at once, its result comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Creates an empty file in the saved folder and sets its modification time in milliseconds.
     * The asserts fail the test if the name already exists or the time cannot be set. The files
     * hold no image data, so listing and titles work from the file alone.
     */
    static File savedImage(String name, long modified) throws Exception {
        File file = new File(StorageUtils.getSavedFolderPath(RuntimeEnvironment.getApplication()), name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Idling after setup delivers the scan result to the main thread before the caller asserts.
     */
    private GalleryActivity start() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsSavedImagesNewestFirstOrShowsTheEmptyMessage() throws Exception {
        // Nothing has been saved yet, so the scan finds no file.
        GalleryActivity empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_error).getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        // Files are created in the order b, c, a with times 2,000,000, 1,000,000 and 3,000,000.
        // Newest first therefore gives a, b, c, not the creation order.
        File middle = savedImage("b.png", 2_000_000L);
        File oldest = savedImage("c.png", 1_000_000L);
        File newest = savedImage("a.png", 3_000_000L);
        GalleryActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        // videos holds the listed entries in display order, and uri is each file's path.
        assertEquals(newest.getPath(), activity.videos.get(0).uri);
        assertEquals(middle.getPath(), activity.videos.get(1).uri);
        assertEquals(oldest.getPath(), activity.videos.get(2).uri);
    }

    @Test
    public void tapOpensTheImageScreenForThatFile() throws Exception {
        File image = savedImage("cut.png", 1_000_000L);
        GalleryActivity activity = start();
        RecyclerView.ViewHolder row = activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("cut.png", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        // card2 is the tap target inside the row.
        row.itemView.findViewById(R.id.card2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(image.getPath(), next.getStringExtra("imageToShare-uri"));
        // The gallery stays open behind the image screen.
        assertFalse(activity.isFinishing());
    }
}
