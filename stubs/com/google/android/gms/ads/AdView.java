// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (banner view). A load answers
// on the main looper: with an ad unit id the banner shows a plain placeholder text made from that
// id; with a null or empty id it stays empty, as a failed banner does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The request is ignored, and nothing checks that a size and unit id were set first, which the
     * SDK's loadAd requires.
     */
    public void loadAd(AdRequest adRequest) {
        final String unit = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (unit != null && !unit.isEmpty()) {
                    TextView text = new TextView(getContext());
                    text.setText("Ad " + unit);
                    addView(text);
                }
            }
        });
    }
}
