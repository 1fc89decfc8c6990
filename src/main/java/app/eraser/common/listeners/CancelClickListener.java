/*
 * Click handler for the exit dialog's exit button, bound to the dialog and the screen that shows
 * it.
 */
package app.eraser.common.listeners;

import android.app.Dialog;
import android.view.View;

import com.valbeno.bgeraserandcutout.Activity.ExitActivity;

/**
 * The exit dialog's "exit": finishes the screen and the activities below it in the task, then
 * closes the dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ExitActivity activity;
    public final Dialog dialog;

    public CancelClickListener(ExitActivity exitActivity, Dialog dialog) {
        activity = exitActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
        // Dismissing the dialog as well keeps its window from outliving the finished activity.
        dialog.dismiss();
    }
}
