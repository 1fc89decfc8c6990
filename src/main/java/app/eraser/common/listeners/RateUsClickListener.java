/*
 * Opens the app's store listing from the exit dialog, with the link built from the running package
 * name.
 */
package app.eraser.common.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valbeno.bgeraserandcutout.Activity.ExitActivity;

/**
 * The exit dialog's "rate us": opens this app's Play Store page.
 */
public class RateUsClickListener implements View.OnClickListener {
    public final ExitActivity activity;

    public RateUsClickListener(ExitActivity exitActivity) {
        activity = exitActivity;
    }

    @Override
    public void onClick(View v) {
        Uri link = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        // NO_HISTORY keeps the opened page off the back stack once it is left, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Retries the same link without the flags.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
        }
    }
}
