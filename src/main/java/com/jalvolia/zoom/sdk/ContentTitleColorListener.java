/*
 * Applies each frame of the content title color animation started by ColorTransitionTask to the
 * content fragment's title text, and skips frames once the fragment is detached or contentFragment
 * is null.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ContentTitleColorListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorTransitionTask task;

    ContentTitleColorListener(ColorTransitionTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.retryFragment.contentFragment == null || !task.retryFragment.isAdded()) {
            return;
        }

        task.retryFragment.contentFragment.titleText.setTextColor((Integer) animation.getAnimatedValue());
    }
}
