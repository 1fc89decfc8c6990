/*
 * Draws a bitmap unscaled and collects touch points over it into a shared static list. onDraw
 * joins the points in recording order with white 5 px lines. The view's size is set to the
 * bitmap's, so touch coordinates and bitmap pixels line up.
 */
package app.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace area of both ImageCropActivity versions: shows the bitmap at its own size from the
 * top-left corner and records the finger's trace over it, in bitmap pixels, into the static
 * points that Done reads. Each new CropView (load, reset, rotate) starts an empty trace.
 */
public class CropView extends View {
    public static List<Point> points = new ArrayList<>();
    // The bitmap of the newest CropView.
    public static Bitmap bitmap;
    public final Paint paint = new Paint();

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        CropView.bitmap = bitmap;
        // A new list rather than a clear, so a reference taken from the old list keeps its points.
        points = new ArrayList<>();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The trace as one line through the recorded points.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }

    /**
     * Down, move and up all add points, so a second touch is joined by a straight line to where
     * the previous one ended.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view lies over the bitmap at scale 1, so view coordinates are bitmap pixels.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        // Returning true keeps the touch's move events coming.
        return true;
    }
}
