/*
 * Static helpers with no state; each call reads a resource through the given context and applies
 * it to the given view.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import app.touch.ImageStickerView;

/**
 * The three loads the editor screens repeat: a font from the assets, an icon tint from a colour
 * resource, and a sticker drawable into an image sticker.
 */
public class StickerLoader {

    // A missing asset throws here, as Typeface.createFromAsset does.
    public static void setFont(Context context, String asset, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), asset));
    }

    public static void setIconTint(Context context, int colorRes, ImageView imageView) {
        // valueOf gives a tint list with one colour for every state, so pressed or disabled icons
        // keep the same tint.
        imageView.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(colorRes)));
    }

    public static void load(Context context, int drawable, ImageStickerView stickerView) {
        // Replaces whatever image the sticker held.
        stickerView.setImageDrawable(context.getResources().getDrawable(drawable));
    }
}
