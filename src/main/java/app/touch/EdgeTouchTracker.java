/*
 * Base for two-finger gesture trackers that will not start when a finger is near the screen
 * border. canStart accepts exactly two pointers, provided isTouchNearEdge clears them against the
 * display bounds shrunk by the system edge slop. Each move then stores the vector from pointer 0
 * to pointer 1, for the previous event in prevDeltaX/Y and for the current one in deltaX/Y.
 */
package app.touch;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class EdgeTouchTracker extends TouchEventBase {
    public final float edgeSlop;
    public float maxX;
    public float maxY;
    public float deltaX;
    public float deltaY;
    public float prevDeltaX;
    public float prevDeltaY;

    // True when the first or the second pointer lies within the edge slop of the screen.
    public boolean isTouchNearEdge(MotionEvent ev) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With a 1080 px wide display and a 24 px slop, maxX is 1056, so an x below 24 or above
        // 1056 counts as the edge.
        maxX = metrics.widthPixels - edgeSlop;
        maxY = metrics.heightPixels - edgeSlop;

        float x1 = ev.getRawX();
        float y1 = ev.getRawY();

        float x1offset = ev.getX() - ev.getRawX();

        float x2 = 0, y2 = 0;

        // With one pointer, x2 and y2 stay 0, which is below any positive slop, so the second
        // point counts as on the edge.
        if ( 1 < ev.getPointerCount()) {
            x2 = ev.getX(1) + x1offset;
        }

        float y1offset = ev.getY() - ev.getRawY();
        if ( 1 < ev.getPointerCount()) {
            y2 = ev.getY(1) + y1offset;
        }

        boolean isPoint1OnEdge = x1 < edgeSlop || y1 < edgeSlop || x1 > maxX || y1 > maxY;
        boolean isPoint2OnEdge = x2 < edgeSlop || y2 < edgeSlop || x2 > maxX || y2 > maxY;

        // The expression reduces to isPoint1OnEdge || isPoint2OnEdge.
        return isPoint1OnEdge && isPoint2OnEdge || isPoint1OnEdge || isPoint2OnEdge;
    }
    public EdgeTouchTracker(Context context) {
        super(context);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }
    // Its two-finger gestures start with exactly two fingers, neither at the screen edge.
    @Override
    public boolean canStart(MotionEvent ev) {
        return ev.getPointerCount() == 2 && !isTouchNearEdge(ev);
    }
    @Override
    public void onPointerMove(MotionEvent ev) {
        super.onPointerMove(ev);
        MotionEvent oldEv = this.previousEvent;
        float oldX0 = oldEv.getX(0);
        float oldY0 = oldEv.getY(0);
        float oldX1 = oldEv.getX(1);
        float oldY1 = oldEv.getY(1);
        // For example, pointers at (100,200) and (300,250) give a vector of (200,50).
        prevDeltaX = oldX1 - oldX0;
        prevDeltaY = oldY1 - oldY0;

        float x0 = ev.getX(0);
        float y0 = ev.getY(0);
        float x1 = ev.getX(1);
        float y1 = ev.getY(1);

        deltaX = x1 - x0;
        deltaY = y1 - y0;
    }
}
