/*
 * Writes one verbose log line when the image screen is closed with back, and does nothing else.
 */
package com.valbeno.bgeraserandcutout.Activity;

import android.util.Log;

/**
 * Called first from ImageShowActivity's onBackPressed, before it opens the gallery.
 */
public class BackPressHelper {

    public static void onBack() {
        Log.v(":::onBack", "image screen closed by back");
    }
}
