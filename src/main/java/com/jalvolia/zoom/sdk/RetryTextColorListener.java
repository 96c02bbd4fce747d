/*
 * Applies each frame of the retry subtitle color animation to four retry text views at once
 * (subtitle, detail, hint and footer), so they share one changing color. Frames are ignored once
 * retryViews is null or the fragment is detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class RetryTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorTransitionTask task;

    RetryTextColorListener(ColorTransitionTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.retryFragment.retryViews == null || !task.retryFragment.isAdded()) {
            return;
        }

        task.retryFragment.retryViews.subtitleText.setTextColor((Integer)animation.getAnimatedValue());
        task.retryFragment.retryViews.detailText.setTextColor((Integer)animation.getAnimatedValue());
        task.retryFragment.retryViews.hintText.setTextColor((Integer)animation.getAnimatedValue());
        task.retryFragment.retryViews.footerText.setTextColor((Integer)animation.getAnimatedValue());
    }
}
