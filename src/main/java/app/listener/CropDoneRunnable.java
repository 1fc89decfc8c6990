package app.listener;

import android.content.Intent;

import com.valbeno.bgeraserandcutout.Act.ImageCropActivity;
import com.valbeno.bgeraserandcutout.Act.ImageSettingActivity;

public class CropDoneRunnable implements Runnable {
    public final ImageCropActivity cropActivity;

    public CropDoneRunnable(ImageCropActivity imageCropActivity) {
        cropActivity = imageCropActivity;
    }

    @Override
    public void run() {
        // The screenshot is captured and saved before savedImageUri is read below. If it is still
        // null there, toString throws.
        cropActivity.saveBitmap(cropActivity.captureScreenshot());
        Intent intent = new Intent(cropActivity, ImageSettingActivity.class);
        intent.putExtra("image_Uri", cropActivity.savedImageUri.toString());
        cropActivity.startActivity(intent);
        // The view is cleared only after the screenshot has been taken from it.
        cropActivity.ourImageView.setImageBitmap(null);
        cropActivity.progressDialog.dismiss();
    }
}
