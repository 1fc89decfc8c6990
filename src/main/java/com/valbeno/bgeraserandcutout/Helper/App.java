/*
 * Creates the app-open ad manager once for each process, as the Application starts and before any
 * activity runs.
 */
package com.valbeno.bgeraserandcutout.Helper;

import android.app.Application;

/**
 * The Application the manifest names. It starts the app-open ad manager, which registers itself
 * for the activity and process lifecycle callbacks it works from.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
