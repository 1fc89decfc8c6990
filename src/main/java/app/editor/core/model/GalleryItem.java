/*
 * Holds three strings describing one saved image for a gallery list; the constructor stores them
 * as given, with nothing derived or checked.
 */
package app.editor.core.model;

/**
 * One saved image in a gallery list.
 */
public class GalleryItem {
    // The path without its extension.
    public String label;
    // The plain file path.
    public String uri;
    // The size in bytes, as text.
    public String detail;

    public GalleryItem(String label, String uri, String detail) {
        this.label = label;
        this.uri = uri;
        this.detail = detail;
    }
}
