/*
 * Applies each frame of the retry image border animation as the stroke color of the shared border
 * drawable, and skips frames once retryViews is null or the fragment is detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class RetryBorderColorListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorTransitionTask task;

    RetryBorderColorListener(ColorTransitionTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.retryFragment.retryViews == null || !task.retryFragment.isAdded()) {
            return;
        }

        task.retryFragment.retryViews.borderDrawable.setStroke(ZoomStyleHelper.getRetryImageBorderWidth(), (Integer)animation.getAnimatedValue());

        RetryScreenViews views = task.retryFragment.retryViews;
        // The same drawable is assigned to both containers again after its stroke changes, so each
        // frame's color reaches them.
        views.topContainer.setBackground(views.borderDrawable);
        views.bottomContainer.setBackground(views.borderDrawable);
    }
}
