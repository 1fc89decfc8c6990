/*
 * Static storage helpers shared by the screens. The permission helpers ask for read and write
 * together, the folder getters build paths under the external storage root and create the folder
 * on every call, and the delete keeps the media index in step with the disk.
 */
package app.cutout.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valbeno.bgeraserandcutout.R;

import java.io.File;

/**
 * Storage permission check and request, the saved-images and temp folders, and deleting a file
 * together with its MediaStore row.
 */
public class StorageUtils {
    // StartActivity's onRequestPermissionsResult handles this code.
    public static final int STORAGE_PERMISSION_REQUEST = 51;

    // The editor sets this in onCreate, before it saves.
    public static Context context;

    /**
     * True only when both READ and WRITE_EXTERNAL_STORAGE are granted.
     */
    public static boolean hasStoragePermissions(Context ctx) {
        // Both checks must pass; a grant of only one still counts as no permission, so callers ask
        // for both again.
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermissions(Activity activity) {
        // The answer arrives later through onRequestPermissionsResult with this request code, not
        // as a return value here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
    }

    /**
     * The folder the editors save into and the galleries list: external storage root + the folder
     * string, created if missing. The path has no trailing slash.
     */
    public static String getSavedFolderPath(Context ctx) {
        File folder = new File(Environment.getExternalStorageDirectory(), ctx.getString(R.string.folder));
        // mkdirs returns false when the folder already exists; the result is not checked, so the
        // path is returned either way.
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Working files between the screens (cut-outs, erase history): "Temp" under the external
     * storage root, outside the saved folder, created if missing.
     */
    public static File getTempDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Temp");
        dir.mkdirs();
        return dir;
    }

    /**
     * Removes the file's MediaStore row, then the file itself.
     */
    public static void deleteFromMediaStore(ContentResolver resolver, File file) {
        // The row is matched on its DATA column holding the exact absolute path; with no matching
        // row only the file is removed.
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        file.delete();
    }
}
