/*
 * Logs a failed in-app review request under the "===review" tag and does nothing else.
 */
package app.cutout.common.ui;

import android.util.Log;

import com.google.android.play.core.tasks.OnFailureListener;

/**
 * A failed review request is only logged; the home screen carries on without a review.
 */
public class ReviewFailureListener implements OnFailureListener {

    /**
     * It holds no state, so one shared instance serves every request.
     */
    public static final ReviewFailureListener INSTANCE = new ReviewFailureListener();

    @Override
    public void onFailure(Exception e) {
        Log.v("===review", String.valueOf(e));
    }
}
