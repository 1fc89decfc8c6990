// Stand-in for Facebook Audience Network's com.facebook.ads.MediaView (view for a native ad's icon
// or media). A real View, so layouts inflate it; the placeholder ads have no image to put in it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
