/*
 * Animates the oval view's background drawable alpha from fully opaque down to a caller-chosen
 * target over a caller-chosen duration. run starts the animator, and this same object applies each
 * value.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class OvalBackgroundAlphaTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private OvalAnimationView owner;
    /**
     * Given to Drawable.setAlpha, which works in the 0–255 range.
     */
    private int targetAlpha;
    private int duration;

    OvalBackgroundAlphaTask(OvalAnimationView ovalAnimationView, int targetAlpha, int duration) {
        this.owner = ovalAnimationView;
        this.targetAlpha = targetAlpha;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Starts at 255 whatever the drawable's current alpha is; with targetAlpha 0 and a
        // duration of 500, the background fades out completely in half a second.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, this.targetAlpha);
        valueAnimator.setDuration((long)this.duration);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Updates after the drawable is cleared do nothing.
        if (this.owner.backgroundDrawable == null) {
            return;
        }
        this.owner.backgroundDrawable.setAlpha(((Integer)valueAnimator.getAnimatedValue()).intValue());
        this.owner.postInvalidateOnAnimation();
    }
}
