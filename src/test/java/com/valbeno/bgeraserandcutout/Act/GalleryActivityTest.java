/*
 * Robolectric test that the gallery lists files from the saved folder, ordered by last-modified
 * time with the newest first.
 */
package com.valbeno.bgeraserandcutout.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    @Test
    public void listsSavedImagesNewestFirst() throws Exception {
        // AsyncTasks run inline on the calling thread, so the gallery's loading finishes within
        // setup and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String folder = StorageUtils.getSavedFolderPath(RuntimeEnvironment.getApplication());
        File older = new File(folder, "z.png");
        File newer = new File(folder, "y.png");
        // Modified times of 1,000,000 ms and 2,000,000 ms make y.png the newer file.
        assertTrue(older.createNewFile() && older.setLastModified(1_000_000L));
        assertTrue(newer.createNewFile() && newer.setLastModified(2_000_000L));

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The idle lets posted results reach the adapter before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // Index 0 must be the newer file.
        assertEquals(newer.getPath(), activity.videos.get(0).uri);
        assertEquals(older.getPath(), activity.videos.get(1).uri);
    }
}
