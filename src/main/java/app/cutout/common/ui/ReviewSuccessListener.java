/*
 * Passes the ReviewInfo of a successful review request straight on to launch the review flow.
 */
package app.cutout.common.ui;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.valbeno.bgeraserandcutout.Activity.StartActivity;

/**
 * A granted review request starts the in-app review flow over the home screen.
 */
public class ReviewSuccessListener implements OnSuccessListener<ReviewInfo> {

    public final StartActivity activity;

    public ReviewSuccessListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReviewInfo reviewInfo) {
        // The activity both hosts the flow and supplies the reviewManager that launches it.
        activity.reviewManager.launchReviewFlow(activity, reviewInfo);
    }
}
