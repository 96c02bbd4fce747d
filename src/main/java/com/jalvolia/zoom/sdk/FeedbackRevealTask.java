/*
 * Runnable that reveals a FeedbackView by fading it in from transparent while sliding it down to
 * its current Y over 750 ms.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

final class FeedbackRevealTask implements Runnable {
    private FeedbackView feedbackView;
    private int durationMillis;

    FeedbackRevealTask(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
        durationMillis = 750;
    }

    @Override
    public final void run() {
        // Captured before the offset is applied so the slide ends at the laid-out position.
        float endY = feedbackView.getY();
        feedbackView.setVisibility(View.VISIBLE);
        feedbackView.setAlpha(0);
        feedbackView.setY(endY - (feedbackView.feedbackContainer.getHeight()/2));
        feedbackView
                .animate()
                .setDuration(durationMillis)
                .alpha(1)
                .y(endY)
                .start();
    }
}
