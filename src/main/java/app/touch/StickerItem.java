/*
 * Holds one drawable resource id for the sticker choices.
 */
package app.touch;

/**
 * One entry of the editor's sticker strip.
 */
public class StickerItem {
    public int drawableRes;

    public StickerItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
