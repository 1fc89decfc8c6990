/*
 * Forwards two-finger moves to onRotate; EdgeTouchTracker does all the measuring, and this class
 * only supplies the listener call.
 */
package app.touch;

import android.content.Context;

/**
 * Two-finger turn: the listener compares the finger vectors prevDeltaX/Y and deltaX/Y that
 * EdgeTouchTracker measures. A gesture does not start with a finger at the screen edge.
 */
public class RotateGestureDetector extends EdgeTouchTracker {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    // Handles nothing; editors override onRotate.
    public static class RotateListenerBase implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    public final OnRotateGestureListener listener;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean notifyListener() {
        // The return value decides whether previousEvent advances to this move; false lets the
        // turn add up over several moves.
        return listener.onRotate(this);
    }
}
