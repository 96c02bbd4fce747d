/*
 * Applies each frame of the oval stroke color animation to the retry icon as an SRC_IN color
 * filter, which recolors the icon's opaque pixels. Frames are skipped once retryViews is null or
 * the fragment is detached.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

final class RetryIconTintListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorTransitionTask task;

    RetryIconTintListener(ColorTransitionTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.retryFragment.retryViews == null || !task.retryFragment.isAdded()) {
            return;
        }

        task.retryFragment.retryViews.iconView.setColorFilter((Integer)animation.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }
}
