/*
 * Waits out a span and tick interval given by the caller, then has the editor show its saved toast
 * and open the save screen, in that order.
 */
package app.listener;

import android.os.CountDownTimer;
import android.util.Log;

public class EditCountdownTimer extends CountDownTimer {
    public final Editor imageEditActivity;
    /**
     * Grows by 25 on each tick, for example to 100 after four ticks; here it is only logged.
     */
    public int selectionIndex = 0;

    /** The editor screen whose save task starts the timer (both ImageEditActivity screens). */
    public interface Editor {
        void showSavedToast();

        void openSaveScreen();
    }

    public EditCountdownTimer(Editor editor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        imageEditActivity = editor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        selectionIndex +=  25;
        Log.v(":::count", ""+selectionIndex);
    }

    @Override
    public void onFinish() {
        imageEditActivity.showSavedToast();
        imageEditActivity.openSaveScreen();
    }
}
