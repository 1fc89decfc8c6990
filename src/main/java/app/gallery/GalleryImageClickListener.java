/*
 * Opens ImageShowActivity for one gallery image, starting it from the adapter's context with the
 * uri captured at bind time in the "imageToShare-uri" extra.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.valbeno.bgeraserandcutout.Activity.ImageShowActivity;

public class GalleryImageClickListener implements View.OnClickListener {
    public final String imageUri;
    public final GalleryAdapter owner;

    public GalleryImageClickListener(GalleryAdapter galleryAdapter, String uri) {
        owner = galleryAdapter;
        imageUri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ImageShowActivity.class);
        intent.putExtra("imageToShare-uri", imageUri.toString());
        owner.context.startActivity(intent);
    }
}
