/*
 * Writes a bitmap to the given file as a PNG, which is lossless so the quality value has no
 * effect, and returns the same file, so a caller can create and use it in one expression.
 */
package com.valbeno.bgeraserandcutout;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// The images the screen tests hand the app, written as PNG files.
public class TestImages {

    public static File writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
