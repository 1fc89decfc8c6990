/*
 * Builds the sticker's view tree in code: a vertical column with the label over a square image,
 * stroked by a frame and inset by half a handle, so the handle pinned top right overlaps the
 * frame's corner. Every size derives from a 24 dp handle. The remove handle takes the whole
 * sticker out of whatever ViewGroup holds it, and the setters pass straight through to the label
 * and the image.
 */
package app.touch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.R;

/**
 * Image sticker of the editor screens: a sticker image under a label (the editors put "PICK
 * STICKER" there), in a frame with a remove handle in its top right corner. The editor moves it by
 * its margins in rootRelative1 from its own touch listener; setControlItemsHidden(true) hides the
 * frame, the handle and the label, so only the image is saved.
 */
public class ImageStickerView extends FrameLayout {
    public LinearLayout content;
    public TextView label;
    public ImageView imageView;
    public ImageView removeHandle;
    public GradientDrawable frame;

    public ImageStickerView(Context context) {
        super(context);
        // At density 2 the handle is 48 px: frame stroke 4 px, padding 16 px, image 192 px square,
        // margins 24 px.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        frame = new GradientDrawable();
        // Math.max keeps the stroke at least 1 px on very low densities, where handleSize / 12
        // would round down to 0.
        frame.setStroke(Math.max(1, handleSize / 12), Color.WHITE);
        content.setBackground(frame);
        content.setPadding(handleSize / 3, handleSize / 3, handleSize / 3, handleSize / 3);
        label = new TextView(context);
        content.addView(label);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image box is fixed at four handles square; FIT_CENTER scales any drawable inside it
        // while keeping its aspect.
        content.addView(imageView, new LinearLayout.LayoutParams(handleSize * 4, handleSize * 4));
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(content, contentParams);

        removeHandle = new ImageView(context);
        removeHandle.setImageResource(R.drawable.ic_close);
        removeHandle.setOnClickListener(new OnClickListener() {
            // The cast requires the sticker's parent to be a ViewGroup.
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(ImageStickerView.this);
            }
        });
        addView(removeHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        label.setText(text);
    }

    // In sp, like TextView.setTextSize.
    public void setTextSize(float size) {
        label.setTextSize(size);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setControlItemsHidden(boolean hidden) {
        content.setBackground(hidden ? null : frame);
        // INVISIBLE rather than GONE keeps the sticker's size and the image's place unchanged
        // while the controls are hidden for saving.
        removeHandle.setVisibility(hidden ? INVISIBLE : VISIBLE);
        label.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }
}
