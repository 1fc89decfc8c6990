package app.listener;

import android.os.CountDownTimer;
import android.util.Log;

import com.valbeno.bgeraserandcutout.Act.ImageEditActivity;

public class EditCountdownTimer extends CountDownTimer {
    public final ImageEditActivity.SaveImageTask owner;

    /**
     * Each tick adds 25 to selectionIndex. For example, 1000 ms with a 100 ms interval gives about
     * ten ticks, so about 250.
     */
    public EditCountdownTimer(ImageEditActivity.SaveImageTask saveImageTask, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = saveImageTask;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.imageEditActivity.selectionIndex +=  25;
        Log.v(":::count", ""+owner.imageEditActivity.selectionIndex);
    }

    @Override
    public void onFinish() {
        // The toast comes first, then the save screen opens.
        owner.imageEditActivity.showSavedToast();
        owner.imageEditActivity.openSaveScreen();
    }
}
