/*
 * Robolectric test that builds raw multi-touch MotionEvents and sends them to the editor's top
 * view. It checks that a drag moves, and a two-finger turn rotates, the cut-out's focus and
 * rotation fields.
 */
package app.touch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.valbeno.bgeraserandcutout.Act.ImageEditActivity;
import com.valbeno.bgeraserandcutout.Act.ImageEditActivityTest;
import com.valbeno.bgeraserandcutout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureDetectorsTest {

    // Sends one event with the given fingers' (x, y) to the view.
    private static void send(View view, int time, int action, float... xy) {
        // xy holds x, y pairs, one pair for each finger, so an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int p = 0; p < count; p++) {
            ids[p] = new MotionEvent.PointerProperties();
            // Pointer ids follow array order: the first pair is pointer 0 and the second is
            // pointer 1.
            ids[p].id = p;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
        }
        // The down time is 0 and the event time is the given time, with no meta or button state,
        // precision 1, and device, edge, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // Act's editor: a one-finger drag moves the cut-out's centre by the finger's way, and two
    // fingers turning a quarter turn about their midpoint turn it by 90 degrees.
    @Test
    public void dragAndTwoFingerTurnMoveAndRotateTheCutOut() throws Exception {
        ImageEditActivity editor = ImageEditActivityTest.startOnBlueCutOut();
        View top = editor.findViewById(R.id.top);
        float x = editor.focusX, y = editor.focusY;

        send(top, 0, MotionEvent.ACTION_DOWN, 100, 100);
        send(top, 10, MotionEvent.ACTION_MOVE, 130, 120);
        send(top, 20, MotionEvent.ACTION_UP, 130, 120);
        // The finger went from (100, 100) to (130, 120), so the centre shifts by (+30, +20).
        assertEquals(x + 30, editor.focusX, 0.01f);
        assertEquals(y + 20, editor.focusY, 0.01f);
        assertEquals(0, editor.rotation, 0.01f);

        send(top, 30, MotionEvent.ACTION_DOWN, 100, 150);
        // The pointer index goes in the action's upper bits: pointer 1 comes down at (200, 150)
        // next to pointer 0.
        send(top, 40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 200, 150);
        // The fingers' vector turns from (100, 0) to (0, 100), a quarter turn, while their
        // midpoint stays at (150, 150).
        send(top, 50, MotionEvent.ACTION_MOVE, 150, 100, 150, 200);
        assertEquals(90, editor.rotation, 0.01f);
        // Because the midpoint did not move, the turn leaves focusX where the earlier drag put it.
        assertEquals(x + 30, editor.focusX, 0.01f);
    }
}
