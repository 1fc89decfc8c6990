/*
 * Media provider registered under MediaStore.AUTHORITY, so the app's content-resolver calls on
 * media land here. An insert records the row's DATA path and returns the given uri with a row id
 * appended, and a delete removes rows by path. Query, getType and update answer null or 0, so
 * tests can only check the paths list.
 */
package com.valbeno.bgeraserandcutout;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The device's legacy media table (the app targets 29 with legacy external storage) keeps the
// DATA column of a row, which Robolectric's own media provider refuses whatever the target: rows
// by path, removed by a delete on the images table with "_data=?".
public class MediaTable extends ContentProvider {
    /**
     * Public so that tests can read which paths are still stored; the same path inserted twice is
     * kept as two entries.
     */
    public final List<String> paths = new ArrayList<>();

    public static MediaTable register() {
        MediaTable media = new MediaTable();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media;
    }

    @Override public boolean onCreate() { return true; }
    /**
     * The row id is the list size after the add: the first insert appends 1, the second 2.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { paths.add(values.getAsString(MediaStore.Images.Media.DATA)); return Uri.withAppendedPath(uri, "" + paths.size()); }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only a delete on the external images uri with exactly DATA + "=?" as its selection is
        // handled; any other form returns 0 and leaves the list unchanged.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || !(MediaStore.Images.Media.DATA + "=?").equals(selection)) {
            return 0;
        }
        // removeAll drops every entry equal to any of the args, but the result is 1 if anything
        // went, not the number removed; a path that is not present gives 0.
        return paths.removeAll(Arrays.asList(args)) ? 1 : 0;
    }
}
