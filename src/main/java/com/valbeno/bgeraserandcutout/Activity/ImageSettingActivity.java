/*
 * Runs a background-erasing editor. It decodes the image whose URI arrives in the "image_Uri"
 * extra, places a DrawView built from it in the paint layout, and wires undo, redo, three sliders
 * and the tool buttons to that view. Three static flags hold the active tool (zoom, erase,
 * auto-erase). The tool handlers set all three at once, recolor the toolbar, show or hide the
 * brush and threshold panels, and pass the choice to the DrawView; onCreate reads the flags back
 * to restore the last tool. Saving takes the erased bitmap from the view, writes it as a PNG into
 * the temp directory, registers it with MediaStore and opens ImageEditActivity with its URI.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drawing.core.DrawView;
import app.cutout.common.util.StorageUtils;

import com.valbeno.bgeraserandcutout.Helper.AdClass;
import com.valbeno.bgeraserandcutout.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Its onClick serves the zoom and eraser layouts by comparing the clicked view with each. The
 * other handlers are lambdas and anonymous listeners set in onCreate, or public methods that take
 * a View.
 */
public class ImageSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The tool flags are static, so they outlive this activity instance and the next onCreate
     * reopens the last tool. With the defaults both zoomMode and eraseMode are true, and zoom wins
     * in onCreate.
     */
    public static boolean autoEraseMode = false;

    public static boolean eraseMode = true;
    public static boolean zoomMode = true;

    /**
     * The highlight methods tint one icon and label with R.color.selected and the other three with
     * white. brushonclick is the exception: it selects brush and eraser together.
     */
    public ImageView brushIcon, eraserIcon, autoEraseIcon, zoomIcon;
    public TextView eraserText, autoEraseText, zoomText, brushText;

    public RelativeLayout undoLayout;
    public RelativeLayout redoLayout;
    public RelativeLayout backLayout;
    public RelativeLayout eraserLayout;
    public RelativeLayout zoomLayout;
    public RelativeLayout thresholdLayout;
    public DrawView paintView;
    public Bitmap resultBitmap;
    public Bitmap originalBitmap;
    /**
     * seekbarLayout and thresholdLayout start invisible. Each tool handler hides one panel before
     * showing the other, so at most one is visible at a time.
     */
    public RelativeLayout seekbarLayout;
    public SeekBar brushSeekBar, distanceSeekBar, thresholdSeekBar;


    /**
     * savedUri stays null until a save has written its PNG file. The save step uses that null to
     * detect failure.
     */
    public Uri imageUri = null;
    public ProgressDialog progressDialog;
    public Uri savedUri;
    //Brush,OffsetDistance,Threshold var.
    public int brushSize;
    public int offsetDistance;
    public int threshold;
    /**
     * Holds the activity itself and is used as the Dialog owner in showBackDialog.
     */
    public final Context context = this;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdClass.showInterstitialAd(this);
        setContentView(R.layout.activity_image_setting);
        Resources resources = getResources();
        int width = resources.getDisplayMetrics().widthPixels;

        this.undoLayout = (RelativeLayout) findViewById(R.id.undoclick);
        this.redoLayout = (RelativeLayout) findViewById(R.id.redoclick);
        this.backLayout = (RelativeLayout) findViewById(R.id.backclick);
        this.eraserLayout = (RelativeLayout) findViewById(R.id.eraserclick);
        this.autoEraseText = (TextView) findViewById(R.id.auto_erasetxt);
        this.eraserText = (TextView) findViewById(R.id.erasertxt);
        this.zoomText = (TextView) findViewById(R.id.zoomtxt);
        this.zoomLayout = (RelativeLayout) findViewById(R.id.zoomclick);
        this.brushText = (TextView) findViewById(R.id.brushtxt);
        this.zoomIcon = (ImageView) findViewById(R.id.zoom);
        this.brushIcon = (ImageView) findViewById(R.id.brush);
        this.autoEraseIcon = (ImageView) findViewById(R.id.auto_eraseic);
        this.eraserIcon = (ImageView) findViewById(R.id.eraser);
        this.brushSeekBar = (SeekBar) findViewById(R.id.seek);
        this.distanceSeekBar = (SeekBar) findViewById(R.id.seek_distance);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.seek_thresold);
        this.thresholdLayout = (RelativeLayout) findViewById(R.id.Threshold_layout);
        this.thresholdLayout.setVisibility(View.INVISIBLE);


        this.seekbarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        this.seekbarLayout.setVisibility(View.INVISIBLE);

        this.undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawView drawView = ImageSettingActivity.this.paintView;
                // In every mode undo acts on the current paintView. The auto-erase flag picks
                // between image history and stroke lists.
                System.out.println("paths.size" + drawView.paths.size());
                if (ImageSettingActivity.autoEraseMode) {
                    // In auto-erase mode undo steps back through the saved images
                    File[] files = StorageUtils.getTempDirectory().listFiles();
                    // A null listing only shows a message and still goes on to the history check.
                    // An empty directory shows the count and stops, so image undo needs at least
                    // one file in the temp directory.
                    if (files == null) {
                        Toast.makeText(drawView.getContext(), "content nuu", Toast.LENGTH_SHORT).show();
                    } else if (files.length == 0) {
                        Toast.makeText(drawView.getContext(), "content length " + files.length, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Undo stops once historyIndex is 1. The image returned by getUndoImage
                    // becomes currentBitmap and is painted at the origin of the view's canvas.
                    if (drawView.historyIndex > 1) {
                        drawView.currentBitmap = drawView.getUndoImage();
                        drawView.canvas.drawBitmap(drawView.currentBitmap, 0.0f, 0.0f, drawView.bitmapPaint);
                    }
                } else if (drawView.paths.size() > 0) {
                    // The last path and its paint move together to the undone lists, so
                    // paths/paints and undonePaths/undonePaints stay paired index for index.
                    // invalidate redraws the view without the removed stroke.
                    drawView.undonePaths.add(drawView.paths.remove(drawView.paths.size() - 1));
                    drawView.undonePaints.add(drawView.paints.remove(drawView.paints.size() - 1));
                    drawView.invalidate();
                }
            }
        });
        this.redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawView drawView = ImageSettingActivity.this.paintView;
                if (ImageSettingActivity.autoEraseMode) {
                    // In auto-erase mode redo steps forward through the saved images
                    File[] files = StorageUtils.getTempDirectory().listFiles();
                    // Same rule as undo: a null listing only warns, while an empty directory stops
                    // the redo.
                    if (files == null) {
                        Toast.makeText(drawView.getContext(), "content nuu", Toast.LENGTH_SHORT).show();
                    } else if (files.length == 0) {
                        Toast.makeText(drawView.getContext(), "content length " + files.length, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Redo is allowed only while historyIndex is below historyCount; for example,
                    // historyIndex 3 with historyCount 3 blocks it.
                    if (drawView.historyIndex < drawView.historyCount) {
                        drawView.currentBitmap = drawView.getRedoImage();
                        drawView.canvas.drawBitmap(drawView.currentBitmap, 0.0f, 0.0f, drawView.bitmapPaint);
                    }
                } else if (drawView.undonePaths.size() > 0) {
                    // Restores the most recently undone stroke first, moving path and paint back
                    // as a pair.
                    drawView.paths.add(drawView.undonePaths.remove(drawView.undonePaths.size() - 1));
                    drawView.paints.add(drawView.undonePaints.remove(drawView.undonePaints.size() - 1));
                    drawView.invalidate();
                }
            }
        });
        // The on-screen back button and the system back key both go through the same confirmation
        // dialog.
        this.backLayout.setOnClickListener(view -> showBackDialog());

        // Icon tint lists need API 21. Zoom starts highlighted here, before the saved tool is
        // restored further down.
        if (Build.VERSION.SDK_INT >= 21) {
            this.zoomIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
        }
        this.imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream openInputStream = null;
        // A FileNotFoundException ends the activity at this point, so the code below can assume a
        // stream is open.
        try {
            openInputStream = getContentResolver().openInputStream(this.imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The stream is closed right after decoding. A failure on close is only logged, because
        // the bitmap is already in memory.
        this.originalBitmap = BitmapFactory.decodeStream(openInputStream);
        try {
            openInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.originalBitmap.getWidth();
        this.originalBitmap.getHeight();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.paintlayout);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        System.out.println("WIDTH -------" + width);
        // The paint area is the full screen width and the screen height minus 120 dp. With density
        // 2.0 that is 240 px, so a 1080x2160 screen gives a 1080x1920 area.
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        int layoutWidth = screenMetrics.widthPixels;
        int convertDpToPx = (int) (displayMetrics.density * 120.0f);
        int layoutHeight = screenMetrics.heightPixels - convertDpToPx;
        int imageWidth = this.originalBitmap.getWidth();
        System.out.print("I_width" + imageWidth + "I_height" + this.originalBitmap.getHeight());
        Bitmap bitmap = this.originalBitmap;
        // Size that fits the image inside the paint area
        int scaledWidth;
        int scaledHeight;
        // A taller-than-wide image is fitted to the area height, anything else to the area width.
        // On a 1080x1920 area, 1000x2000 gives 1920/2000*1000 = 960 wide by 1920 high. 2000x1000
        // gives 1080 wide by 1080/2000*1000 = 540 high. A square image takes the width branch.
        if (((float) bitmap.getHeight()) > ((float) bitmap.getWidth())) {
            scaledWidth = (int) (((float) layoutHeight) / bitmap.getHeight() * ((float) bitmap.getWidth()));
            scaledHeight = layoutHeight;
        } else {
            scaledHeight = (int) (((float) layoutWidth) / bitmap.getWidth() * ((float) bitmap.getHeight()));
            scaledWidth = layoutWidth;
        }
        System.out.println("^^^^^^^^^^^^^^^^^" + Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true));
        relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the resize runs on only one pre-draw pass.
                // Returning true lets that pass go ahead after requestLayout.
                relativeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                relativeLayout.getMeasuredHeight();
                relativeLayout.getMeasuredWidth();
                relativeLayout.getLayoutParams().width = layoutWidth;
                relativeLayout.getLayoutParams().height = layoutHeight;
                relativeLayout.requestLayout();
                return true;
            }
        });
        // The layout is emptied before paintView is added at index 0. The save fallback reads
        // child 0, so it finds this view.
        relativeLayout.removeAllViews();
        this.paintView = new DrawView(this, this.originalBitmap);
        relativeLayout.addView(this.paintView, 0);
        // Color 0 is fully transparent, so the paint view draws no background of its own.
        this.paintView.setBackgroundColor(0);
        this.brushSeekBar.setMax(100);
        // The initial progress is set before the listener is attached, so neither brushSize nor
        // the paint view receives 30 until the slider is moved.
        this.brushSeekBar.setProgress(30);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ImageSettingActivity.this.brushSize = i;
                ImageSettingActivity.this.paintView.setBrushSize(i);
                StringBuilder sb = new StringBuilder();
                sb.append(".....333.......");
                sb.append(i);
                System.out.println(sb.toString());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.distanceSeekBar.setMax(200);
        this.distanceSeekBar.setProgress(100);
        this.distanceSeekBar.setVisibility(View.VISIBLE);
        this.distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress is shifted by 50; for example, the starting value 100 becomes an offset
                // of 150 once the slider moves.
                ImageSettingActivity.this.offsetDistance = i + 50;
                ImageSettingActivity.this.paintView.setOffsetDistanceSize(ImageSettingActivity.this.offsetDistance);
                StringBuilder sb = new StringBuilder();
                sb.append(".....333.......");
                sb.append(i);
                System.out.println(sb.toString());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.thresholdSeekBar.setMax(50);
        this.thresholdSeekBar.setProgress(20);
        this.thresholdSeekBar.setVisibility(View.VISIBLE);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Threshold takes the raw progress, 0 to 50, with 20 shown at start and passed on
                // only after the first move.
                ImageSettingActivity.this.threshold = i;
                ImageSettingActivity.this.paintView.sethresoldSize(ImageSettingActivity.this.threshold);
                StringBuilder sb = new StringBuilder();
                sb.append(".....333.......");
                sb.append(i);
                System.out.println(sb.toString());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // When more than one flag is set, zoom takes precedence over erase and erase over
        // auto-erase. If none is set, no tool is highlighted. The new paint view takes the
        // highlighted tool the way the tool buttons set it.
        int mode = 0;
        if (zoomMode) {
            mode = 1;
        } else if (eraseMode) {
            mode = 2;
        } else if (autoEraseMode) {
            mode = 3;
        }
        if (mode == 1) {
            highlightZoom();
        } else if (mode == 2) {
            highlightEraser();
            // In erase mode the flag is also passed to the paint view. Zoom mode only recolors the
            // toolbar here.
            this.paintView.setbooleanflag_erase(eraseMode);
        } else if (mode == 3) {
            // Auto-erase is restored through its click handler with a null view. That also resets
            // the flags, clears the paint view's tool state and leaves the threshold panel
            // visible.
            autoeraseonclick(null);
        }
        System.gc();


    }

    public void showBackDialog() {
        // Yes dismisses the dialog and finishes the activity; No only cancels the dialog. The
        // buttons are looked up on the dialog after setContentView because they belong to its
        // layout.
        final Dialog dialog = new Dialog(this.context);
        // The window background is transparent and the size is wrap_content in both
        // directions, so the dialog takes the size and shape of its layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_back);
        TextView noButton = (TextView) dialog.findViewById(R.id.dialogButton_no);
        ((TextView) dialog.findViewById(R.id.dialogButtonyes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ImageSettingActivity.this.finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void saveImage(View view) {
        // Without storage permission this call only requests permission, and nothing is saved on
        // it.
        if (StorageUtils.hasStoragePermissions(this)) {
            DrawView drawView = this.paintView;
            // Reset the zoom before taking the result bitmap
            if (drawView.zoomEnabled) {
                drawView.targetScale = 1.0f;
                Math.abs(drawView.scale);
                drawView.targetTranslation = drawView.initialTranslation;
                // Pending zoom callbacks are removed before posting, so only one zoomRunnable is
                // queued to animate back to scale 1 and the initial translation.
                drawView.handler.removeCallbacks(drawView.zoomRunnable);
                drawView.handler.post(drawView.zoomRunnable);
            }
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage("Image is saving");
            this.progressDialog.show();
            // The save runs 1000 ms later on the current thread's looper. It therefore runs after
            // the zoom runnable posted above, while the progress dialog is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so a non-null savedUri at the end means this attempt wrote
                    // its file.
                    ImageSettingActivity.this.savedUri = null;
                    ImageSettingActivity.this.resultBitmap = ImageSettingActivity.this.paintView.getErasedBitmap();
                    // If getErasedBitmap returns nothing, the drawing cache of the paint layout's first
                    // child is used instead. That child is paintView, because onCreate adds it at
                    // index 0.
                    if (ImageSettingActivity.this.resultBitmap == null) {
                        RelativeLayout relativeLayout = (RelativeLayout) ImageSettingActivity.this.findViewById(R.id.paintlayout);
                        View firstChild = relativeLayout.getChildAt(0);
                        firstChild.setDrawingCacheEnabled(true);
                        ImageSettingActivity.this.resultBitmap = firstChild.getDrawingCache();
                    }
                    Bitmap bitmap = ImageSettingActivity.this.resultBitmap;
                    // A null or recycled bitmap skips the write, which leaves savedUri null and
                    // leads to the "not saved" path.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        File directory = StorageUtils.getTempDirectory();
                        // mkdirs creates the temp directory if needed; it does nothing if the
                        // directory already exists.
                        directory.mkdirs();
                        // The file name is cut_out_ followed by the time in milliseconds, so a
                        // later save does not overwrite an earlier one.
                        File file = new File(directory, String.format("%s_%d.png", "cut_out", Long.valueOf(System.currentTimeMillis())));
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // PNG keeps the alpha channel. Because PNG is lossless, the quality
                            // value 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                            // Only a written file is registered and handed on.
                            ContentValues contentValues = new ContentValues(3);
                            // The keys are the MediaStore columns for title, MIME type and file
                            // path (_data).
                            contentValues.put("title", "cut_out");
                            contentValues.put("mime_type", "image/png");
                            contentValues.put("_data", file.getAbsolutePath());
                            // savedUri is set after the stream is closed and before the MediaStore
                            // insert. If the insert throws, the file is still handed to the next
                            // screen.
                            ImageSettingActivity.this.savedUri = Uri.fromFile(file.getAbsoluteFile());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The progress dialog is dismissed on both paths, failure here and success
                    // after startActivityForResult.
                    if (ImageSettingActivity.this.savedUri == null) {
                        ImageSettingActivity.this.progressDialog.dismiss();
                        Toast.makeText(ImageSettingActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(ImageSettingActivity.this, ImageEditActivity.class);
                    intent.putExtra("imageToShare-uri", ImageSettingActivity.this.savedUri.toString());
                    // The URI is passed as a string in the "imageToShare-uri" extra, with request
                    // code 2.
                    ImageSettingActivity.this.startActivityForResult(intent, 2);
                    ImageSettingActivity.this.progressDialog.dismiss();
                }
            }, 1000);
            return;
        }
        StorageUtils.requestStoragePermissions(this);
    }

    /**
     * The three highlight methods differ only in which tool gets R.color.selected. Icon tints are
     * applied only on API 21+, while text colors always change.
     */
    public void highlightAutoErase() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.zoomIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.eraserIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            this.brushIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        this.autoEraseText.setTextColor(getResources().getColor(R.color.selected));
        this.eraserText.setTextColor(getResources().getColor(R.color.white));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
        this.brushText.setTextColor(getResources().getColor(R.color.white));
    }

    public void highlightEraser() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.zoomIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.eraserIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.brushIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        this.autoEraseText.setTextColor(getResources().getColor(R.color.white));
        this.eraserText.setTextColor(getResources().getColor(R.color.selected));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
        this.brushText.setTextColor(getResources().getColor(R.color.white));
    }

    public void highlightZoom() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.zoomIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            this.eraserIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.brushIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        this.autoEraseText.setTextColor(getResources().getColor(R.color.white));
        this.eraserText.setTextColor(getResources().getColor(R.color.white));
        this.zoomText.setTextColor(getResources().getColor(R.color.selected));
        this.brushText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Selects auto-erase. It sets the flags, then passes eraseMode false to the paint view and
     * clears and refreshes its tool before drawing the target.
     */
    public void autoeraseonclick(View view) {
        zoomMode = false;
        eraseMode = false;
        autoEraseMode = true;
        highlightAutoErase();
        this.paintView.setbooleanflag_erase(eraseMode);
        this.paintView.clearToolState();
        this.paintView.refreshTool();

        // Draw the red target cross at the current target position
        DrawView drawView = this.paintView;
        // The erase paint gets color 0, which is transparent. targetPaint is then replaced by a
        // fresh red Paint with a 3 px stroke, so color changes made on the old object do not carry
        // over.
        drawView.erasePaint.setColor(0);
        drawView.targetPaint.setColor(Color.RED);
        drawView.outlinePaint.setColor(Color.RED);
        drawView.outlinePaint.setColor(Color.RED);
        drawView.targetPaint = new Paint();
        drawView.targetPaint.setColor(Color.RED);
        drawView.targetPaint.setStrokeWidth(3.0f);
        // Four arms of a cross are drawn straight onto the view's canvas, leaving a 4 px gap at
        // the center. With targetSize 40 at (100,100), the horizontal arms run 80 to 98 and 102 to
        // 120.
        drawView.canvas.drawLine(drawView.targetX - drawView.targetSize / 2, drawView.targetY, drawView.targetX - 2.0f, drawView.targetY, drawView.targetPaint);
        drawView.canvas.drawLine(drawView.targetX + 2.0f, drawView.targetY, drawView.targetX + drawView.targetSize / 2, drawView.targetY, drawView.targetPaint);
        drawView.canvas.drawLine(drawView.targetX, drawView.targetY - drawView.targetSize / 2, drawView.targetX, drawView.targetY - 2.0f, drawView.targetPaint);
        drawView.canvas.drawLine(drawView.targetX, drawView.targetY + 2.0f, drawView.targetX, drawView.targetY + drawView.targetSize / 2, drawView.targetPaint);
        this.seekbarLayout.setVisibility(View.INVISIBLE);
        // Both branches end with thresholdLayout visible and auto-erase highlighted. In the else
        // branch, the panel has just been set invisible, so the inner check always takes its last
        // branch.
        if (this.thresholdLayout.getVisibility() == View.INVISIBLE) {
            System.out.println("@@@@@@@@@@");
            this.thresholdLayout.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= 21) {
                this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            }
            this.autoEraseText.setTextColor(getResources().getColor(R.color.selected));
        } else {
            System.out.println("@@@@@@@@@@  ********");
            this.thresholdLayout.setVisibility(View.INVISIBLE);
            this.seekbarLayout.setVisibility(View.INVISIBLE);
            if (this.thresholdLayout.getVisibility() != View.INVISIBLE) {
                System.out.println("@@@@@@@@@@  ********");
                this.thresholdLayout.setVisibility(View.INVISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
                this.autoEraseText.setTextColor(getResources().getColor(R.color.white));
            } else {
                System.out.println("@@@@@@@@@@");
                this.thresholdLayout.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= 21) {
                    this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
                }
                this.autoEraseText.setTextColor(getResources().getColor(R.color.selected));
            }
        }
    }

    /**
     * Toggles the brush panel. A tap while it is visible only hides it and whitens the brush,
     * leaving the tool flags unchanged.
     */
    public void brushonclick(View view) {
        this.thresholdLayout.setVisibility(View.INVISIBLE);
        if (this.seekbarLayout.getVisibility() == View.VISIBLE) {
            this.seekbarLayout.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                this.brushIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            }
            this.brushText.setTextColor(getResources().getColor(R.color.white));
            return;
        }
        // Opening the panel highlights brush and eraser together and whitens zoom and auto-erase.
        this.seekbarLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            this.brushIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            this.eraserIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.selected)));
            this.zoomIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            this.autoEraseIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        this.brushText.setTextColor(getResources().getColor(R.color.selected));
        this.eraserText.setTextColor(getResources().getColor(R.color.selected));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
        this.autoEraseText.setTextColor(getResources().getColor(R.color.white));
        this.thresholdLayout.setVisibility(View.INVISIBLE);
        // The brush acts through erase mode, so the flags and paint view are set exactly as the
        // eraser button sets them.
        zoomMode = false;
        eraseMode = true;
        autoEraseMode = false;
        this.paintView.setbooleanflag_erase(true);
        this.paintView.clearToolState();
        this.paintView.refreshTool();
    }

    /**
     * Resets the brush slider to range 100 with progress 30 and attaches a fresh listener that
     * sets brushSize and the paint view's brush size. Because the progress is set before the
     * listener, the reset value is not passed on.
     */
    public void showSlider(View view) {
        this.thresholdLayout.setVisibility(View.INVISIBLE);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setMax(100);
        this.brushSeekBar.setProgress(30);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ImageSettingActivity.this.brushSize = i;
                ImageSettingActivity.this.paintView.setBrushSize(i);
                StringBuilder sb = new StringBuilder();
                sb.append(".....333.......");
                sb.append(i);
                System.out.println(sb.toString());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onClick(View view) {
        // Zoom clears the other two flags and hides both slider panels before passing zoom mode to
        // the paint view.
        if (this.zoomLayout.equals(view)) {
            zoomMode = true;
            eraseMode = false;
            autoEraseMode = false;
            highlightZoom();
            this.seekbarLayout.setVisibility(View.INVISIBLE);
            this.thresholdLayout.setVisibility(View.INVISIBLE);
            this.paintView.setbooleanflag_zoom(zoomMode);
        } else if (this.eraserLayout.equals(view)) {
            // The eraser button sets the same state as brushonclick, but without toggling the
            // brush panel, and it highlights only the eraser.
            zoomMode = false;
            eraseMode = true;
            autoEraseMode = false;
            highlightEraser();
            this.paintView.setbooleanflag_erase(eraseMode);
            this.thresholdLayout.setVisibility(View.INVISIBLE);
            this.paintView.clearToolState();
            this.paintView.refreshTool();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AdClass.showBannerAd is called with the R.id.adView layout on every resume, not only on
        // the first start.
        AdClass.showBannerAd(this, (RelativeLayout) findViewById(R.id.adView));
    }


}
