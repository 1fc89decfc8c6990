/*
 * Drives a detector's life cycle from raw touch events. onTouchEvent decides for each action
 * whether to end, restart or continue the gesture. A continued gesture calls onPointerMove, then
 * notifyListener, and keeps copies of the events in previousEvent and currentEvent.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the editor's gesture detectors. A gesture starts on a down event that the subclass
 * accepts and ends when a finger lifts. Each move in between is measured against previousEvent,
 * which moves on to the new event only when the listener reports the change as handled; otherwise
 * the change keeps adding up.
 */
public abstract class TouchEventBase {
    public final Context context;
    public boolean inProgress;
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;

    public TouchEventBase(Context context) {
        this.context = context;
    }

    // Whether a gesture may start with this event (the pointers it holds).
    public abstract boolean canStart(MotionEvent ev);

    // Tells the listener about the move just measured; true when it handled it.
    public abstract boolean notifyListener();

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Any finger lifting ends the gesture, even when others stay down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
        } else if (!inProgress || action != MotionEvent.ACTION_MOVE) {
            // A new finger, or a move while idle (after a finger lifted), starts over.
            reset();
            // When a second finger goes down the gesture restarts, so canStart sees the new
            // pointer count.
            if (canStart(ev)) {
                // obtain makes a copy, since the system reuses the event passed in; reset recycles
                // the copies.
                previousEvent = MotionEvent.obtain(ev);
                inProgress = true;
            }
        } else {
            onPointerMove(ev);
            if (notifyListener()) {
                previousEvent.recycle();
                // If handled, measuring restarts from here. If not, previousEvent stays, so a 3 px
                // move followed by another 6 px move is read the second time as 9 px.
                previousEvent = MotionEvent.obtain(ev);
            }
        }
        return true;
    }

    // Takes a move of the gesture in progress; subclasses measure it against previousEvent.
    public void onPointerMove(MotionEvent ev) {
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(ev);
    }

    public void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }
}
