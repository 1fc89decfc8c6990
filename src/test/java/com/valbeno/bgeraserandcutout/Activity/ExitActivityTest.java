/*
 * Exercises the exit screen. Its grid of other apps opens their Play Store pages, and its exit
 * button raises a dialog: rate-us opens this app's page and cancel finishes the activity. Its home
 * button asks for storage access before going to StartActivity. A fresh activity is built before
 * each test, and clicks drain the main looper before the next started intent is read.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private ExitActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /**
     * Returns the next started intent, popping it, or null when the click started nothing. Idling
     * first lets work posted by the click run.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridOpensTheStorePageOfTheTappedApp() {
        ExitActivity.AppModel app = new ExitActivity.AppModel();
        app.packageName = "com.example.other";
        // apps and adapter are the activity's own list and adapter. The row appears at position 0
        // only after notifyDataSetChanged and a looper pass lay it out.
        activity.apps.add(app);
        activity.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        ExitActivity.AppAdapter.AppViewHolder row = (ExitActivity.AppAdapter.AppViewHolder) activity.appRecycler.findViewHolderForAdapterPosition(0);
        // The whole row and its install button must each start the same store intent; each pass
        // pops the intent it checks.
        for (View tapped : new View[]{row.itemRoot, row.installButton}) {
            tapped.performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        }
    }

    @Test
    public void exitDialogRateUsOpensThisAppsPageAndExitClosesTheTask() {
        // Exit starts no activity; it only shows the dialog.
        assertNull(click(R.id.exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());
        // Rating leaves the screen open.
        assertFalse(activity.isFinishing());

        // Cancel is the button that finishes the activity and closes the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeAsksForThePermissionThenGoesToTheHomeScreen() {
        // Without storage permission, the first home tap only opens the system permission request
        // with code 51, and the screen stays.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(R.id.home).getAction());
        assertEquals(51, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // Once the permissions are granted, the same tap goes to StartActivity and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(StartActivity.class.getName(), click(R.id.home).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
