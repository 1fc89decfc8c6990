/*
 * Checks where the splash screen sends the user at startup, under Robolectric. Each test sets the
 * remote config values, then grants or withholds storage permission, and drains the main looper so
 * posted work runs before the assertions. With permission and no newer remote version, the splash
 * starts StartActivity and finishes. A newer version, once activated by an earlier launch, holds
 * it on a modal update dialog. Without permission it only asks for storage access.
 */
package com.valbeno.bgeraserandcutout.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.common.ui.dialog.MessageDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valbeno.bgeraserandcutout.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Both storage permissions are granted before the activity is built, so it skips the
     * permission request and reaches the version check. Idling the main looper then lets the fetch
     * result and any posted navigation run before the caller asserts.
     */
    private SplashActivity launchWithStoragePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The manifest's versionCode is 1; the whole-number part of the remote version is compared.
    @Test
    public void remoteVersionNotNewerGoesHome() {
        // By the rule above, "1.9" compares as 1, which equals versionCode 1. So no update is
        // offered and no dialog exists.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("latest_app_version", "1.9"));
        SplashActivity activity = launchWithStoragePermission();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // No network: the fetch fails and startup goes on as when no update is needed.
    @Test
    public void unreachableRemoteConfigGoesHome() {
        FirebaseRemoteConfig.setServerValues(null);
        SplashActivity activity = launchWithStoragePermission();

        // getNextStartedActivity pops the oldest started intent, so this one call both reads it
        // and consumes it.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerRemoteVersionBlocksOnUpdateDialog() {
        // "2" is newer than versionCode 1, so an update is due once these values are active.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("latest_app_version", "2"));
        // The check reads the values activated before it: the launch that fetches them goes on.
        SplashActivity first = launchWithStoragePermission();
        assertEquals(StartActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The second launch, in the same application, reads the values the first launch activated.
        SplashActivity second = launchWithStoragePermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertTrue(dialog.isShowing());
        // Neither back nor a tap outside can close the dialog. With no next intent and no finish,
        // the user stays on the splash.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }

    @Test
    public void withoutStoragePermissionAsksForIt() {
        // "1" equals versionCode 1, so the version check does not block here; only the missing
        // permission stops the flow.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("latest_app_version", "1"));
        // Unlike launchWithStoragePermission, nothing is granted before building.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 51 is the request code the splash uses, and the request must include the write
        // permission.
        assertEquals(51, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The system's permission screen is all that opens: the splash goes no further.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The second pop finds nothing, which shows StartActivity was never started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
