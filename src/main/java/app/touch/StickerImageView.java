/*
 * Builds a text sticker in code: a framed, padded TextView inset by half a 24 dp handle, with the
 * remove handle pinned top right over the frame's corner. The text, colour, size, font, gravity
 * and underline setters pass through to the TextView. setShadow also stores its values so the
 * editor can read them back. The handle removes the whole sticker from its parent.
 */
package app.touch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbeno.bgeraserandcutout.R;

/**
 * Text sticker of the editor screens: a text box with a frame and a remove handle in its top
 * right corner. The editor moves it by its margins in rootRelative1 from its own touch listener;
 * setControlItemsHidden(true) hides the frame and the handle, so they are not saved.
 */
public class StickerImageView extends FrameLayout {
    public TextView textView;
    public ImageView removeHandle;
    public GradientDrawable frame;
    /**
     * The last values given to setShadow; both start at 0.
     */
    public int shadowColor;
    public int shadowWidth;

    public StickerImageView(Context context) {
        super(context);
        // At density 2: handle 48 px, frame stroke 4 px, text padding 16 px and margins 24 px.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        frame = new GradientDrawable();
        frame.setStroke(Math.max(1, handleSize / 12), Color.WHITE);
        textView.setBackground(frame);
        textView.setPadding(handleSize / 3, handleSize / 3, handleSize / 3, handleSize / 3);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(textView, textParams);

        removeHandle = new ImageView(context);
        removeHandle.setImageResource(R.drawable.ic_close);
        removeHandle.setOnClickListener(new OnClickListener() {
            // The cast requires the sticker's parent to be a ViewGroup.
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(StickerImageView.this);
            }
        });
        addView(removeHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.END));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    // In sp, like TextView.setTextSize.
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    // The width is the shadow's blur radius in pixels; 0 shows no shadow.
    public void setShadow(int color, int width) {
        shadowColor = color;
        shadowWidth = width;
        // The shadow has no offset, so it surrounds the text evenly, blurred by width pixels.
        textView.setShadowLayer(width, 0, 0, color);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setFontType(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public Typeface getFontType() {
        // Returns whatever typeface the TextView holds now, including one not set through
        // setFontType.
        return textView.getTypeface();
    }

    public void setText_Allignment(int gravity) {
        // Gravity aligns the lines inside the box; with Gravity.CENTER, shorter lines are centred
        // under the longest.
        textView.setGravity(gravity);
    }

    // The same toggle as the program's underline button: the paint flags become the underline flag
    // alone, or 0 when they are exactly that flag.
    public void applyUnderline() {
        textView.setPaintFlags(textView.getPaintFlags() != Paint.UNDERLINE_TEXT_FLAG ? Paint.UNDERLINE_TEXT_FLAG : 0);
    }

    public void setControlItemsHidden(boolean hidden) {
        textView.setBackground(hidden ? null : frame);
        // INVISIBLE rather than GONE keeps the sticker's size unchanged while it is saved.
        removeHandle.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }
}
