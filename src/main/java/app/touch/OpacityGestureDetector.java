/*
 * Reports two-finger vertical moves through onOpacityChange, which reads the two average heights
 * stored here.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger vertical shove: prevAverageY and currAverageY are the fingers' average height at the
 * last handled move and now. A gesture does not start with a finger at the screen edge.
 */
public class OpacityGestureDetector extends EdgeTouchTracker {

    public interface OnOpacityGestureListener {
        boolean onOpacityChange(OpacityGestureDetector detector);
    }

    // Handles nothing; editors override onOpacityChange.
    public static class OpacityListenerBase implements OnOpacityGestureListener {
        @Override
        public boolean onOpacityChange(OpacityGestureDetector detector) {
            return false;
        }
    }

    public final OnOpacityGestureListener listener;
    public float prevAverageY;
    public float currAverageY;

    public OpacityGestureDetector(Context context, OnOpacityGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean notifyListener() {
        return listener.onOpacityChange(this);
    }

    @Override
    public void onPointerMove(MotionEvent ev) {
        super.onPointerMove(ev);
        // Only pointers 0 and 1 count, so a third finger is ignored. Fingers at y 400 and 600
        // average 500; moved to 380 and 580 they average 480, 20 px higher.
        prevAverageY = (previousEvent.getY(0) + previousEvent.getY(1)) / 2;
        // prevAverageY stays put until the listener reports a move as handled, so small moves add
        // up.
        currAverageY = (ev.getY(0) + ev.getY(1)) / 2;
    }
}
