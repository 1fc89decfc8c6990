/*
 * Builds each of the two FontActivity classes, one per package, from the same layout and
 * fonts_style array. It checks the list rows and the result a tap returns. Rows are taken straight
 * from the adapter, so no layout pass is needed.
 */
package com.valbeno.bgeraserandcutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {

    // Both versions' font screens: every name of fonts_style is listed in its own font, and a tap
    // finishes with result 101 and the tapped index.
    @Test
    public void listsTheFontsAndReturnsTheTappedIndexWithResult101() {
        for (Class<? extends Activity> screen : new Class[]{FontActivity.class, com.valbeno.bgeraserandcutout.Act.FontActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ListView list = activity.findViewById(R.id.fontsListtext);
            String[] names = activity.getResources().getStringArray(R.array.fonts_style);
            // The adapter must report 39 rows; row 27 is checked as a sample from inside the list.
            assertEquals(39, list.getAdapter().getCount());

            View row = list.getAdapter().getView(27, null, list);
            TextView name = row.findViewById(R.id.fontTextappear);
            assertEquals(names[27], name.getText().toString());
            // assertNotSame compares identity: the row's Typeface must be a different object from
            // a plain TextView's default, which shows a font was set on it.
            assertNotSame(new TextView(activity).getTypeface(), name.getTypeface());

            // Position and id are both 27, and the returned extra must carry that position.
            list.performItemClick(row, 27, 27);
            assertTrue(activity.isFinishing());
            assertEquals(101, shadowOf(activity).getResultCode());
            assertEquals(27, shadowOf(activity).getResultIntent().getIntExtra("positionValue", -1));
        }
    }
}
