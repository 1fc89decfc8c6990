/*
 * Lists the plain files of one folder in a stable chronological order.
 */
package app.eraser.core.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileLister {

    /**
     * Full paths of the files directly in dir, oldest first (by modified time, then name), so a
     * caller that reverses the list shows the newest first. A missing folder gives an empty list.
     */
    public static ArrayList<String> listFiles(String dir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the path is not a folder or cannot be read.
        if (files == null) {
            return paths;
        }
        // The name breaks ties, so files written within the same timestamp keep a fixed order
        // between calls.
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.getName().compareTo(b.getName()));
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
