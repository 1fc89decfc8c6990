package app.gallery;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.valbeno.bgeraserandcutout.R;

/**
 * Sets the bottom image of the edit screen the strip runs in from a background item.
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
        ((ImageView) ((Activity) adapter.context).findViewById(R.id.bottom)).setImageResource(adapter.items.get(position).imageResId);
    }
}
