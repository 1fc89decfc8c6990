/*
 * Robolectric test of the exit screen's app grid and home button, read through the started
 * intents.
 */
package com.valbeno.bgeraserandcutout.Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.valbeno.bgeraserandcutout.Activity.StartActivity;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void gridOpensTheStorePageOfTheTappedAppAndHomeGoesToTheHomeScreen() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Idling the main looper runs posted work, so the grid has laid out rows before one is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The third row (position 2) is the one shown as "GIF Maker".
        ExitActivity.AppAdapter.AppViewHolder row = (ExitActivity.AppAdapter.AppViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("GIF Maker", row.appname.getText().toString());
        row.root.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.valbeno.gifmaker", shadowOf(activity).getNextStartedActivity().getDataString());
        // The install button opens the same store page as tapping the row.
        row.install.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.valbeno.gifmaker", shadowOf(activity).getNextStartedActivity().getDataString());

        // Storage permissions are granted before home is tapped, and the check is that
        // StartActivity is the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
    }
}
