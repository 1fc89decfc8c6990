/*
 * Robolectric tests for MainActivity. The start button opens an image picker, and a picked content
 * URI is passed to ImageCropActivity as the "image_Uri" string. A refused storage request is asked
 * again only when the system would show a rationale. The gallery button opens GalleryActivity and
 * closes this screen.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Permissions are granted before the build, so the tests begin with storage already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startOpensThePickerAndAPickedImageOpensCrop() {
        activity.findViewById(R.id.start).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Delivers the picker's result as if the user had chosen the image with id 7.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", crop.getStringExtra("image_Uri"));
    }

    @Test
    public void refusedStoragePermissionIsAskedAgainOnlyWhileTheSystemPrompts() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED for both storage permissions. With no rationale
        // to show, no new request is made.
        activity.onRequestPermissionsResult(200, storage, new int[]{-1, -1});
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Once a rationale should be shown, the same denial triggers a new request with request
        // code 200.
        activity.onRequestPermissionsResult(200, storage, new int[]{-1, -1});
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void myGalleryOpensGallery() {
        activity.findViewById(R.id.mygallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the gallery also finishes MainActivity.
        assertTrue(activity.isFinishing());
    }
}
