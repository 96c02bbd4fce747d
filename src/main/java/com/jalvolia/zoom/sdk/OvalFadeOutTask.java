/*
 * Fades the oval's fill and inner paints to transparent over 400 ms, each starting from its
 * current alpha. Both animators are built first and then started back to back, so they run side by
 * side. Fill values go through this object's onAnimationUpdate and inner-paint values through an
 * anonymous listener. Only the inner-paint listener requests a redraw, so fill changes appear on
 * those redraws.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.Paint;

final class OvalFadeOutTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final OvalAnimationView owner;
    private int duration;

    OvalFadeOutTask(OvalAnimationView ovalAnimationView) {
        this.owner = ovalAnimationView;
        this.duration = 400;
    }

    @Override
    public final void run() {
        // For example, a fill at alpha 128 and a stroke at 255 both reach 0 after 400 ms; the fill
        // simply steps down more slowly.
        ValueAnimator fillAnimator = ValueAnimator.ofInt(this.owner.fillPaint.getAlpha(), 0);
        fillAnimator.setDuration((long)this.duration);
        fillAnimator.addUpdateListener(this);
        ValueAnimator strokeAnimator = ValueAnimator.ofInt(this.owner.innerPaint.getAlpha(), 0);
        strokeAnimator.setDuration((long)this.duration);
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                Paint paint = owner.innerPaint;
                if (paint == null) {
                    return;
                }
                paint.setAlpha(((Integer)animation.getAnimatedValue()).intValue());
                owner.postInvalidateOnAnimation();
            }
        });
        // Both are started only after both listeners are attached, so neither misses its first
        // value.
        fillAnimator.start();
        strokeAnimator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Paint paint = this.owner.fillPaint;
        // Updates after the fill paint is cleared are ignored.
        if (paint == null) {
            return;
        }
        paint.setAlpha(((Integer)valueAnimator.getAnimatedValue()).intValue());
    }

}
