/*
 * Update listener for the frame border color animation. On each step it restrokes the shared
 * gradient drawable with the animated color, sets it as the background of the border, frame and
 * outline views, and invalidates all three so they redraw.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

final class FrameBorderColorListener implements ValueAnimator.AnimatorUpdateListener {
    private GradientDrawable drawable;
    private CustomizationRefreshTask owner;

    FrameBorderColorListener(CustomizationRefreshTask refreshTask, GradientDrawable gradientDrawable) {
        this.owner = refreshTask;
        this.drawable = gradientDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Stroke width is sizeRatio times the border width in px, truncated to int; a ratio of 0.5
        // with 8 px gives 4 px.
        this.drawable.setStroke((int) (ZoomSDK.currentCustomization.frameCustomization.sizeRatio * DimensionUtils.dpToPx(ZoomStyleHelper.getFrameBorderWidth())), ((Integer) valueAnimator.getAnimatedValue()).intValue());
        // All three views share this one drawable instance, so a single restroke updates them all.
        this.owner.activity.borderView.setBackground(this.drawable);
        this.owner.activity.frameView.setBackground(this.drawable);
        this.owner.activity.outlineView.setBackground(this.drawable);
        this.owner.activity.borderView.invalidate();
        this.owner.activity.frameView.invalidate();
        this.owner.activity.outlineView.invalidate();
    }
}
