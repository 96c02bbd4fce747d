/*
 * Runnable that shows the overlay, face overlay and cancel overlay, fades in the cancel overlay,
 * and fades the fade view to the selection background alpha, calling onFadeComplete when that fade
 * ends. When not animated, it also hides the hint overlay, fades out the face overlay and a full
 * flash, and passes the pending result to postSessionProcessingCallback.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

final class ProcessingOverlayTask implements Runnable {
    final ZoomSessionActivityImpl activity;
    private boolean animated;

    ProcessingOverlayTask(ZoomSessionActivityImpl zoomSessionActivity, boolean animated) {
        this.activity = zoomSessionActivity;
        this.animated = animated;
    }

    @Override
    public final void run() {
        this.activity.setHeaderFooterFadeOutParameters(false);
        this.activity.overlayView.setVisibility(0);
        this.activity.faceOverlay.setVisibility(0);
        this.activity.cancelOverlay.setVisibility(0);
        if (!this.animated) {
            this.activity.hintOverlay.setVisibility(8);
            // The face overlay fades out between 600 and 900 ms, then the flash, set fully opaque
            // first, fades from 900 to 1200 ms.
            this.activity.faceOverlay.animate().alpha(0.0f).setDuration(300).setStartDelay(600).setInterpolator(new DecelerateInterpolator());
            this.activity.flashView.setAlpha(1.0f);
            this.activity.flashView.animate().alpha(0.0f).setDuration(300).setStartDelay(900).setInterpolator(new DecelerateInterpolator());
            ZoomSessionActivityImpl zoomSessionActivityImpl = this.activity;
            // The callback is invoked at once, while the fades above are still running.
            zoomSessionActivityImpl.postSessionProcessingCallback(zoomSessionActivityImpl.pendingResult);
        }
        this.activity.cancelOverlay.animate().alpha(1.0f).setDuration(300).setStartDelay(600).setInterpolator(new DecelerateInterpolator());
        // The helper's value is treated as 0 to 255 and divided by 255 to fit View alpha, so 128
        // gives about 0.50.
        float selectionBackgroundAlpha = ((float) ZoomStyleHelper.getSelectionBackgroundAlpha(this.activity)) / 255.0f;
        this.activity.fadeView.animate().alpha(selectionBackgroundAlpha).setDuration(300).setStartDelay(600).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                ProcessingOverlayTask.this.activity.onFadeComplete();
            }
        });
    }
}
