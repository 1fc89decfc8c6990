/*
 * String helpers for file paths.
 */
package app.editor.core.util;

public class PathUtils {

    /**
     * The last segment of a path: "/x/cut_out_1.png" gives "cut_out_1.png".
     */
    public static String getDisplayName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
