/*
 * A Robolectric test for SaveImageActivity. The test places a 30 x 20 image in the saved folder,
 * fills the temp folder with a cut-out file and a history file, and adds MediaStore rows for the
 * cut-out and the saved image. It then checks three results: the given image is shown, the whole
 * temp folder is deleted, and only the saved image's row is kept.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valbeno.bgeraserandcutout.TestImages;
import com.valbeno.bgeraserandcutout.MediaTable;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import app.cutout.common.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {

    @Test
    public void showsTheImageItWasGivenAndEmptiesTheTempFolder() throws Exception {
        MediaTable media = MediaTable.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The 30 x 20 size differs from every other test image, so the shown bitmap's size shows
        // that this exact file was loaded.
        File image = TestImages.writePng(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888),
                new File(StorageUtils.getSavedFolderPath(RuntimeEnvironment.getApplication()), "saved.png"));
        File temp = StorageUtils.getTempDirectory();
        File cutOut = new File(temp, "cut_1.png");
        assertTrue(cutOut.createNewFile());
        assertTrue(new File(temp, "history_1.png").createNewFile());
        // Gives a temp file a MediaStore row, so the cleanup is seen removing rows as well as
        // files.
        ImageShowActivityTest.addRow(cutOut);
        ImageShowActivityTest.addRow(image);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImageActivity.class).putExtra("imageToShare-uri", image.getPath());
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shareimageview)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // The temp directory itself is removed, not only the two files inside it.
        assertFalse(temp.exists());
        assertTrue(image.exists());
        // Only the saved image's row remains after the temp cleanup.
        assertEquals(Arrays.asList(image.getAbsolutePath()), media.paths);
    }
}
