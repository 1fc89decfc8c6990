/*
 * Holds one drawable resource id for the editor's background choices; getBackgroundResId returns
 * the same id the constructor stored.
 */
package app.editor.core.model;

/**
 * One entry of the editor's background strip: the drawable shown as the thumbnail and set as the
 * bottom image.
 */
public class BackgroundItem {
    public int imageResId;

    public BackgroundItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getBackgroundResId() {
        return imageResId;
    }
}
