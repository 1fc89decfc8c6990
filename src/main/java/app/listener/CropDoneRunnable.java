/*
 * Finishes a crop screen's Done action. run() captures the crop activity's screen and saves it
 * through static helpers on ImageCropActivity. On success it starts the chosen settings screen
 * with the saved uri string under "image_Uri", then clears the preview and dismisses the progress
 * dialog.
 */
package app.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valbeno.bgeraserandcutout.Act.ImageCropActivity;
import com.valbeno.bgeraserandcutout.Act.ImageSettingActivity;

// Runs after Done on either ImageCropActivity version and opens that version's ImageSettingActivity.
public class CropDoneRunnable implements Runnable {
    public final AppCompatActivity cropActivity;
    public final ImageView ourImageView;
    public final ProgressDialog progressDialog;
    public final Class<?> settingActivity;

    public CropDoneRunnable(ImageCropActivity imageCropActivity) {
        // Each activity-specific constructor takes the preview view and dialog from its own
        // ImageCropActivity and names that package's ImageSettingActivity, so run() is the same
        // for both.
        this(imageCropActivity, imageCropActivity.ourImageView, imageCropActivity.progressDialog, ImageSettingActivity.class);
    }

    public CropDoneRunnable(com.valbeno.bgeraserandcutout.Activity.ImageCropActivity imageCropActivity) {
        this(imageCropActivity, imageCropActivity.imageView, imageCropActivity.progressDialog, com.valbeno.bgeraserandcutout.Activity.ImageSettingActivity.class);
    }

    public CropDoneRunnable(AppCompatActivity activity, ImageView preview, ProgressDialog dialog, Class<?> next) {
        cropActivity = activity;
        ourImageView = preview;
        progressDialog = dialog;
        settingActivity = next;
    }

    @Override
    public void run() {
        // The screenshot is captured and saved before savedImageUri is read below. If it is still
        // null there, nothing was saved: the dialog closes and says so.
        Uri savedImageUri = ImageCropActivity.saveBitmap(cropActivity, ImageCropActivity.captureScreenshot(cropActivity));
        if (savedImageUri == null) {
            // The dialog is dismissed on this early return as well as after the launch, so both
            // paths close it.
            progressDialog.dismiss();
            Toast.makeText(cropActivity, "Image is not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(cropActivity, settingActivity);
        intent.putExtra("image_Uri", savedImageUri.toString());
        cropActivity.startActivity(intent);
        // The preview is emptied only after capture and save have run above, so clearing it cannot
        // change the saved image.
        ourImageView.setImageBitmap(null);
        progressDialog.dismiss();
    }
}
