package app.gallery;

import android.view.View;

import com.valbeno.bgeraserandcutout.Act.ImageEditActivity;

/**
 * Sets the shared edit-screen bottom image from a background item.
 */
public class BackgroundPickListener implements View.OnClickListener {

    public final int position;
    public final BackgroundAdapter adapter;

    public BackgroundPickListener(BackgroundAdapter backgroundAdapter, int i) {
        adapter = backgroundAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // This uses imageResId, while the thumbnail is drawn from getBackgroundResId.
        ImageEditActivity.bottomImage.setImageResource(adapter.items.get(position).imageResId);
    }
}
