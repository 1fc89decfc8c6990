/*
 * Shows one bitmap fitted and centred, lets the user zoom it or erase from it, and hands back the
 * erased result. Touches are routed by mode: zoom feeds the ScaleGestureDetector, brush erase adds
 * CLEAR paths in bitmap coordinates, and colour erase redraws layerBitmap with the cross and
 * rewrites currentBitmap's pixels on lift. onDraw composes layerBitmap and the paths under the
 * current transform, and getErasedBitmap applies the same paths to a copy of currentBitmap. Brush
 * strokes undo through two pairs of lists in memory, colour erases through numbered PNG files.
 */
package com.drawing.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.cutout.common.util.StorageUtils;

/**
 * The erase canvas of both ImageSettingActivity versions. The bitmap is fitted into the view,
 * centred. Mode 1 pinch-zooms, mode 2 erases along the finger's path with the brush size, mode 3
 * erases on a tap every pixel whose colour is within the threshold of the colour under the target.
 * The erase point (target) sits offsetDistance screen pixels above the finger. Brush strokes are
 * kept as paths with CLEAR paints over currentBitmap; a colour erase changes currentBitmap itself
 * and stores it as history image n in the temp folder. The program's screen reads these fields
 * and inlines undo/redo, the zoom reset and the target cross; the other screen calls the methods.
 */
public class DrawView extends View {
    // 1 zoom, 2 erase by brush, 3 erase by colour; the screens start with zoom selected.
    private int mode = 1;
    /**
     * Brush width in screen pixels; each stroke converts it to bitmap pixels at the zoom of the
     * moment it starts.
     */
    private int brushSize = 30;
    private int offsetDistance = 150;
    /**
     * A distance per channel on the 0..255 scale; 20 matches colours up to 20 steps away in each
     * of red, green and blue.
     */
    private int threshold = 20;

    // The image the strokes erase from; the colour erase and undo/redo of it replace it.
    public Bitmap currentBitmap;
    // canvas draws on the shown layer: currentBitmap plus, in mode 3, the target cross.
    private final Bitmap layerBitmap;
    /**
     * Draws on layerBitmap; the constructor, the colour erase, undo/redo and refreshTool redraw
     * currentBitmap onto it.
     */
    public Canvas canvas;
    // SRC, so a history image drawn on the layer replaces what is there.
    public Paint bitmapPaint = new Paint();
    public Paint erasePaint = new Paint();
    public Paint targetPaint = new Paint();
    /**
     * The brush-size circle drawn round the target while a brush stroke is in progress.
     */
    public Paint outlinePaint = new Paint();
    /**
     * paths[i] is drawn with paints[i]; this class changes the two lists in pairs, so the indices
     * stay matched.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    /**
     * Strokes taken off by undo, kept in order for redo; a new stroke empties them.
     */
    public ArrayList<Path> undonePaths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Paint> undonePaints = new ArrayList<>();
    private Path currentPath;
    private boolean touching;

    // The target in bitmap pixels; targetSize is the length of the cross.
    public float targetX, targetY;
    public float targetSize = 40.0f;

    // History images 1..historyCount; historyIndex is the one shown (image 1 is the state before
    // the first colour erase).
    public int historyIndex;
    public int historyCount;

    // Zoom: scale times the fit scale, bitmap's top-left at translation. zoomEnabled is true while
    // the view is away from its fitted rest; zoomRunnable animates towards targetScale and
    // targetTranslation.
    private float fitScale = 1.0f;
    public float scale = 1.0f;
    public float targetScale = 1.0f;
    private final PointF translation = new PointF();
    public PointF initialTranslation = new PointF();
    public PointF targetTranslation = new PointF();
    public boolean zoomEnabled;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame covers 30% of the remaining distance: scale 2 heading for 1 goes 1.7,
            // 1.49, 1.343 and so on.
            scale += (targetScale - scale) * 0.3f;
            translation.x += (targetTranslation.x - translation.x) * 0.3f;
            translation.y += (targetTranslation.y - translation.y) * 0.3f;
            // Snaps to the target once within 0.01 in scale and half a pixel in translation, which
            // ends the 16 ms frame loop.
            if (Math.abs(targetScale - scale) < 0.01f && Math.abs(targetTranslation.x - translation.x) < 0.5f
                    && Math.abs(targetTranslation.y - translation.y) < 0.5f) {
                scale = targetScale;
                translation.set(targetTranslation);
                zoomEnabled = false;
            } else {
                handler.postDelayed(this, 16);
            }
            invalidate();
        }
    };
    private final ScaleGestureDetector scaleDetector;

    public DrawView(Context context, Bitmap bitmap) {
        super(context);
        // A mutable copy, since the colour erase writes pixels into currentBitmap and the bitmap
        // passed in is left as it was.
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The same size as the image, so the layer and the paths share bitmap coordinates.
        layerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(layerBitmap);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
        erasePaint.setAntiAlias(true);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        targetPaint.setColor(Color.RED);
        targetPaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2.0f);
        targetX = bitmap.getWidth() / 2.0f;
        targetY = bitmap.getHeight() / 2.0f;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..8 times the fit: at scale 4, a pinch factor of 2.5 would give 10
                // and is cut to 8.
                float newScale = Math.max(1.0f, Math.min(scale * detector.getScaleFactor(), 8.0f));
                // factor is the step actually applied after clamping, 2 in that case; the
                // translation uses it so the image point under the focus stays put.
                float factor = newScale / scale;
                // Zoom about the fingers' focus point.
                translation.x = detector.getFocusX() - (detector.getFocusX() - translation.x) * factor;
                translation.y = detector.getFocusY() - (detector.getFocusY() - translation.y) * factor;
                scale = newScale;
                // Any pinch marks the view as off its fitted rest until finishPendingEdit animates
                // it back.
                zoomEnabled = true;
                invalidate();
                return true;
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 2000x1000 bitmap in a 1080x1920 view gives fitScale min(0.54, 1.92) = 0.54, and the
        // translation (0, 690) centres the 1080x540 image.
        fitScale = Math.min((float) w / currentBitmap.getWidth(), (float) h / currentBitmap.getHeight());
        initialTranslation = new PointF((w - currentBitmap.getWidth() * fitScale) / 2, (h - currentBitmap.getHeight() * fitScale) / 2);
        translation.set(initialTranslation);
        scale = 1.0f;
    }

    @Override
    public void onDraw(Canvas c) {
        c.save();
        c.translate(translation.x, translation.y);
        c.scale(fitScale * scale, fitScale * scale);
        // The strokes clear only inside this layer, not the window behind the view.
        int layer = c.saveLayer(0, 0, layerBitmap.getWidth(), layerBitmap.getHeight(), null);
        c.drawBitmap(layerBitmap, 0.0f, 0.0f, null);
        // Strokes are drawn live here rather than baked into layerBitmap, so undo only has to drop
        // a path.
        for (int i = 0; i < paths.size(); i++) {
            c.drawPath(paths.get(i), paints.get(i));
        }
        c.restoreToCount(layer);
        if (mode == 2 && touching) {
            drawTarget(c);
            // The radius is in bitmap pixels: brushSize 30 at a total scale of 0.5 gives 30 / 0.5
            // / 2 = 30, which shows as 15 screen pixels, half the brush width.
            c.drawCircle(targetX, targetY, brushSize / (fitScale * scale) / 2, outlinePaint);
        }
        c.restore();
    }

    /**
     * The cross: four arms from targetSize/2 out to 2 px from the target.
     */
    private void drawTarget(Canvas c) {
        c.drawLine(targetX - targetSize / 2, targetY, targetX - 2.0f, targetY, targetPaint);
        c.drawLine(targetX + 2.0f, targetY, targetX + targetSize / 2, targetY, targetPaint);
        c.drawLine(targetX, targetY - targetSize / 2, targetX, targetY - 2.0f, targetPaint);
        c.drawLine(targetX, targetY + 2.0f, targetX, targetY + targetSize / 2, targetPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In zoom mode only the pinch detector sees the events, and the target does not move.
        if (mode == 1) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        // The target in bitmap pixels, offsetDistance screen pixels above the finger.
        float total = fitScale * scale;
        // Screen to bitmap: with translation (0, 690), total 0.54 and offset 150, a finger at
        // (540, 1110) puts the target at (1000, 500).
        targetX = (event.getX() - translation.x) / total;
        targetY = (event.getY() - offsetDistance - translation.y) / total;
        if (mode == 2) {
            if (action == MotionEvent.ACTION_DOWN) {
                currentPath = new Path();
                currentPath.moveTo(targetX, targetY);
                Paint paint = new Paint(erasePaint);
                // The width is set once per stroke, so a later zoom scales the drawn stroke
                // together with the image.
                paint.setStrokeWidth(brushSize / total);
                paths.add(currentPath);
                paints.add(paint);
                undonePaths.clear();
                undonePaints.clear();
                touching = true;
            }
            // currentPath is null after a lift or clearToolState, so stray moves add nothing.
            if (currentPath != null) {
                currentPath.lineTo(targetX, targetY);
            }
            if (action == MotionEvent.ACTION_UP) {
                clearToolState();
            }
        } else {
            // Redraws the clean image and then the cross at the new target, so the cross follows
            // the finger without leaving a trail.
            canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
            drawTarget(canvas);
            if (action == MotionEvent.ACTION_UP) {
                // The colour is picked only on lift, at the last target position.
                eraseColor();
            }
        }
        invalidate();
        return true;
    }

    /**
     * Clears every pixel whose red, green and blue each lie within threshold of the colour under
     * the target, then stores the result as the next history image.
     */
    private void eraseColor() {
        int w = currentBitmap.getWidth();
        int h = currentBitmap.getHeight();
        // A target off the image, for example above its top edge because of the offset, erases
        // nothing and saves no history.
        if (targetX < 0 || targetY < 0 || targetX >= w || targetY >= h) {
            return;
        }
        int color = currentBitmap.getPixel((int) targetX, (int) targetY);
        // Nothing to match where the image is already erased.
        if (Color.alpha(color) == 0) {
            return;
        }
        // Before the first colour erase, image 1 stores the untouched state so undo can return to
        // it.
        if (historyCount == 0) {
            saveHistory();
        }
        int[] pixels = new int[w * h];
        currentBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is not compared; with threshold 20 and the picked colour (200, 100, 50), a
            // pixel (215, 90, 60) is cleared and (225, 100, 50) stays.
            if (Math.abs(Color.red(pixels[i]) - Color.red(color)) <= threshold
                    && Math.abs(Color.green(pixels[i]) - Color.green(color)) <= threshold
                    && Math.abs(Color.blue(pixels[i]) - Color.blue(color)) <= threshold) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        currentBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        saveHistory();
        // The layer is redrawn from the new currentBitmap, or the change would not show.
        canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
        drawTarget(canvas);
    }

    private File historyFile(int index) {
        return new File(StorageUtils.getTempDirectory(), "erase_history_" + index + ".png");
    }

    // Stores currentBitmap as the image after historyIndex; images past it can no longer be redone.
    private void saveHistory() {
        historyIndex++;
        // After an undo from 3 to 2, the next erase writes image 3 again and the old image 3 can
        // no longer be redone.
        historyCount = historyIndex;
        try (FileOutputStream out = new FileOutputStream(historyFile(historyIndex))) {
            // PNG keeps the alpha channel, so cleared pixels stay transparent when loaded back;
            // the quality value does not apply to PNG.
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getUndoImage() {
        historyIndex--;
        return loadHistory();
    }

    public Bitmap getRedoImage() {
        historyIndex++;
        return loadHistory();
    }

    private Bitmap loadHistory() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable, so a later colour erase can call setPixels on the decoded image.
        options.inMutable = true;
        invalidate();
        try (FileInputStream in = new FileInputStream(historyFile(historyIndex))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable history file reaches the caller as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public void undo() {
        // Mode 3 undoes colour erases through the history files; modes 1 and 2 undo brush strokes.
        if (mode == 3) {
            // Index 1 is the state before any colour erase, so undo stops there.
            if (historyIndex > 1) {
                currentBitmap = getUndoImage();
                canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
            }
        } else if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (mode == 3) {
            if (historyIndex < historyCount) {
                currentBitmap = getRedoImage();
                canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
            }
        } else if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    /**
     * Ends a stroke in progress and hides the brush's cross.
     */
    public void clearToolState() {
        currentPath = null;
        touching = false;
        invalidate();
    }

    /**
     * Shows currentBitmap again without the colour erase's cross.
     */
    public void refreshTool() {
        // Drawing currentBitmap with SRC overwrites the whole layer, cross included.
        canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
        invalidate();
    }

    public void enableAutoErase() {
        mode = 3;
        erasePaint.setColor(0);
        outlinePaint.setColor(Color.RED);
        targetPaint = new Paint();
        targetPaint.setColor(Color.RED);
        targetPaint.setStrokeWidth(3.0f);
        drawTarget(canvas);
        invalidate();
    }

    // Zoom that has not been animated back to rest yet.
    public boolean isEditPending() {
        return zoomEnabled;
    }

    public void finishPendingEdit() {
        targetScale = 1.0f;
        targetTranslation = initialTranslation;
        // Removing first keeps a single animation chain; a second chain would post its own frames
        // and double the speed.
        handler.removeCallbacks(zoomRunnable);
        handler.post(zoomRunnable);
    }

    public int getMode() {
        return mode;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setOffsetDistanceSize(int distance) {
        offsetDistance = distance;
    }

    public void sethresoldSize(int size) {
        threshold = size;
    }

    // Erase by brush, or by colour when false.
    public void setbooleanflag_erase(boolean flag) {
        mode = flag ? 2 : 3;
    }

    // Zoom, or erase by brush when false.
    public void setbooleanflag_zoom(boolean flag) {
        mode = flag ? 1 : 2;
    }

    /**
     * The erased result: currentBitmap with the strokes cleared from it.
     */
    public Bitmap getErasedBitmap() {
        // The paths are in bitmap pixels, so they apply one to one to this copy; the colour
        // erase's cross lives only on layerBitmap and is not in the result.
        Bitmap result = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(result);
        for (int i = 0; i < paths.size(); i++) {
            c.drawPath(paths.get(i), paints.get(i));
        }
        return result;
    }
}
