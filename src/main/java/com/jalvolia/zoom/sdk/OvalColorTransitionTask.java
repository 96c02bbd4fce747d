/*
 * Over one second, runs three animators started one after another. The oval's fill paint shifts to
 * the ready-screen fill color, its inner paint shifts to the stroke color, and a white tint fades
 * in over the background drawable. Fill updates come to this object's onAnimationUpdate, while the
 * other two use anonymous listeners that read the same owner. Each listener asks for a redraw.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.PorterDuff;

final class OvalColorTransitionTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final OvalAnimationView owner;

    OvalColorTransitionTask(OvalAnimationView ovalAnimationView) {
        this.owner = ovalAnimationView;
    }

    @Override
    public final void run() {
        // Colors start from the paints' live values, so a transition that is interrupted and
        // restarted does not jump.
        int fromColor = this.owner.fillPaint.getColor();
        int toColor = ZoomStyleHelper.getReadyOvalFillColor(this.owner.context);
        ValueAnimator fillAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        fillAnimator.setDuration(1000L);
        fillAnimator.addUpdateListener(this);
        fillAnimator.start();
        fromColor = this.owner.innerPaint.getColor();
        toColor = ZoomStyleHelper.getStrokeColor(this.owner.context);
        ValueAnimator strokeAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        strokeAnimator.setDuration(1000L);
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                Paint paint = owner.innerPaint;
                if (paint == null) {
                    return;
                }
                paint.setColor(((Integer)animation.getAnimatedValue()).intValue());
                owner.postInvalidateOnAnimation();
            }
        });
        strokeAnimator.start();
        // ofFloat is ValueAnimator's static method, so this is a plain animator from 0 to 1 with
        // no target property; the listener applies the progress.
        ValueAnimator tintAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, 1.0f});
        tintAnimator.setDuration(1000L);
        tintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (owner.backgroundDrawable == null) {
                    return;
                }
                float progress = ((Float)animation.getAnimatedValue()).floatValue();
                // As a packed ARGB int, -1 is opaque white; the progress fraction supplies the
                // alpha for withAlpha.
                int tint = ZoomStyleHelper.withAlpha(-1, progress);
                // SRC_ATOP keeps the drawable's own alpha, so the tint colors only its visible
                // pixels.
                owner.backgroundDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
                // At progress 0 the filter is removed again, so the first frame shows the drawable
                // untinted.
                if (progress == 0.0) {
                    owner.backgroundDrawable.setColorFilter(null);
                }
                owner.postInvalidateOnAnimation();
            }
        });
        tintAnimator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Updates after the fill paint is cleared do nothing.
        Paint paint = this.owner.fillPaint;
        if (paint == null) {
            return;
        }
        paint.setColor(((Integer)valueAnimator.getAnimatedValue()).intValue());
        this.owner.postInvalidateOnAnimation();
    }

}
