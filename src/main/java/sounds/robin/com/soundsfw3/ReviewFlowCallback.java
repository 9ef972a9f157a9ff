/*
 * A one-argument Kotlin function that holds a ReviewManager and an activity. Given the ReviewInfo
 * that a review request produced, it launches the in-app review flow on that activity.
 */
package sounds.robin.com.soundsfw3;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Launches the in-app review flow with the ReviewInfo that the review request gave.
 */
final class ReviewFlowCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    private final ReviewManager manager;
    private final Activity activity;

    ReviewFlowCallback(ReviewManager manager, Activity activity) {
        super(1);
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object reviewInfo) {
        // The argument arrives untyped; anything other than a ReviewInfo fails the cast with a
        // ClassCastException.
        manager.launchReviewFlow(activity, (ReviewInfo) reviewInfo);
        return Unit.INSTANCE;
    }
}
