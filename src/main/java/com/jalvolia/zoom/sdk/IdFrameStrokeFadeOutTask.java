/*
 * Fades the ID frame's stroke paint to fully transparent over 100 ms, starting from whatever alpha
 * it has when run. This object both starts the animator and applies each value, redrawing the view
 * on each step.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.Paint;

final class IdFrameStrokeFadeOutTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private IdFrameView owner;
    private int duration;

    IdFrameStrokeFadeOutTask(IdFrameView idFrameView) {
        this.owner = idFrameView;
        this.duration = 100;
    }

    @Override
    public final void run() {
        // For example, from alpha 200 the values fall to 0 over 100 ms; from alpha 0 nothing
        // visibly changes.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.owner.strokePaint.getAlpha(), 0);
        valueAnimator.setDuration((long)this.duration);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Skips updates that arrive after the paint has been cleared.
        if (this.owner.strokePaint == null) {
            return;
        }
        Paint paint = this.owner.strokePaint;
        paint.setAlpha(((Integer)valueAnimator.getAnimatedValue()).intValue());
        this.owner.postInvalidateOnAnimation();
    }
}
