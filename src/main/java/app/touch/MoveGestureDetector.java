/*
 * Reports drags to a listener as movement of the focus. TouchEventBase delivers each move,
 * onPointerMove measures it against previousEvent, and notifyListener hands the detector to
 * onDrag. Because previousEvent advances only when onDrag returns true, an unhandled drag keeps
 * adding up in focusDelta.
 */
package app.touch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drag of any number of fingers: focusDelta is how far the focus (the average of the pointers)
 * moved since the last handled move.
 */
public class MoveGestureDetector extends TouchEventBase {

    public interface OnMoveGestureListener {
        boolean onDrag(MoveGestureDetector detector);
    }

    // Handles nothing; editors override onDrag.
    public static class MoveListenerBase implements OnMoveGestureListener {
        @Override
        public boolean onDrag(MoveGestureDetector detector) {
            return false;
        }
    }

    public final OnMoveGestureListener listener;
    public final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean canStart(MotionEvent ev) {
        // Any down event starts a gesture, whatever the finger count.
        return true;
    }

    @Override
    public boolean notifyListener() {
        return listener.onDrag(this);
    }

    @Override
    public void onPointerMove(MotionEvent ev) {
        super.onPointerMove(ev);
        PointF previous = focusOf(previousEvent);
        PointF current = focusOf(ev);
        // Two fingers at (100,200) and (300,200) have focus (200,200); moved to (110,210) and
        // (310,210), the delta is (10,10).
        focusDelta.set(current.x - previous.x, current.y - previous.y);
    }

    public static PointF focusOf(MotionEvent ev) {
        float x = 0, y = 0;
        int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += ev.getX(i);
            y += ev.getY(i);
        }
        return new PointF(x / count, y / count);
    }
}
