/*
 * Holds a fixed reference to the StartActivity passed in and has no behaviour of its own.
 */
package app.cutout.common.ui;

import com.valbeno.bgeraserandcutout.Activity.StartActivity;

/**
 * Keeps the home screen it was made for; StartActivity creates one in onCreate.
 */
public class ActivityHelper {

    public final StartActivity activity;

    public ActivityHelper(StartActivity activity) {
        this.activity = activity;
    }
}
