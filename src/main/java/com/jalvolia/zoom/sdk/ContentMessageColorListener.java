/*
 * Applies each frame of the content message color animation started by ColorTransitionTask to the
 * content fragment's message text, and skips frames once the fragment is detached or
 * contentFragment is null.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ContentMessageColorListener implements ValueAnimator.AnimatorUpdateListener {
    private ColorTransitionTask task;

    ContentMessageColorListener(ColorTransitionTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (task.retryFragment.contentFragment == null || !task.retryFragment.isAdded()) {
            return;
        }

        task.retryFragment.contentFragment.messageText.setTextColor((Integer) animation.getAnimatedValue());
    }
}
