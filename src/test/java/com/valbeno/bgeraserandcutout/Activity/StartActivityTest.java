/*
 * Robolectric tests for StartActivity. The start button requests storage permissions with request
 * code 51 and opens MainActivity once they are granted. A denied or interrupted request shows a
 * snackbar whose action opens the app's system settings page. Three buttons send share, rate and
 * privacy-policy Intents. click taps a view, drains the main looper and returns the next started
 * Intent.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.valbeno.bgeraserandcutout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAsksForPermissionThenOpensMain() {
        // Without permissions, the start button produces the system permission-request Intent
        // instead of opening MainActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(R.id.start).getAction());
        assertEquals(51, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permissions are granted, the same button goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), click(R.id.start).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsSnackbarWhoseActionOpensAppSettings() {
        // Both storage permissions are reported as PackageManager.PERMISSION_DENIED (-1) for
        // request code 51.
        activity.onRequestPermissionsResult(51, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = click(R.id.snackbar_action);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings Intent targets this app through a "package:" data URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void interruptedPermissionRequestShowsTheSnackbarToo() {
        // Empty arrays stand for a request that was cancelled without an answer, and this case
        // still shows the snackbar.
        activity.onRequestPermissionsResult(51, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.snackbar_action));
    }

    @Test
    public void shareRateAndPrivacySendTheirIntents() {
        Intent share = click(R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store listing's id query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        Intent rate = click(R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store listing for this package as an ACTION_VIEW URI.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        Intent privacy = click(R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy-pages.example/Privacy.html", privacy.getDataString());
    }
}
