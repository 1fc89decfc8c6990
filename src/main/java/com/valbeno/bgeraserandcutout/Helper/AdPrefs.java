/*
 * Keeps the last ads reply in a private shared-preferences file named ads_settings and reads
 * single settings back from it. save is the only writer and replaces the whole file. getInt and
 * getString read one key, with a fallback for keys the stored reply lacked.
 */
package com.valbeno.bgeraserandcutout.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The ads settings ("ads" and the ad unit ids "banner", "Interstitial", "native", "appopen") as the
 * splash last received them, kept in shared preferences so they also hold on later starts before a
 * new reply arrives.
 */
public class AdPrefs {

    private static final String PREFS_NAME = "ads_settings";

    /** Replaces the stored settings with every key of the reply, each kept as text. */
    public static void save(Context ctx, JSONObject reply) {
        // The file is cleared first, so a key that the new reply lacks no longer holds an older
        // value.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
        for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString stores every value as text, numbers included, so getInt must parse what it
            // reads back.
            editor.putString(key, reply.optString(key));
        }
        editor.apply();
    }

    /** A missing or non-numeric setting gives defValue. */
    public static int getInt(Context ctx, String key, int defValue) {
        try {
            // A missing key gives null here, and Integer.parseInt(null) throws
            // NumberFormatException, so the catch covers both cases.
            return Integer.parseInt(getString(ctx, key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A missing setting gives null. */
    public static String getString(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
