/*
 * Redraws the action button's border in a new color on each frame of a color animation. It reaches
 * the fragment through the ButtonColorAnimationTask it is given, re-strokes normalBackground with
 * the animated color, sets that drawable on the button again and asks for a redraw.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ButtonBackgroundUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ButtonColorAnimationTask colorAnimator;

    ButtonBackgroundUpdateListener(ButtonColorAnimationTask closure) {
        this.colorAnimator = closure;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames are dropped once the button is gone or the fragment is no longer added.
        if (!(this.colorAnimator.dialog.actionButton == null || !this.colorAnimator.dialog.isAdded())) {
            // Border width and corner radius use the same px-times-sizeRatio sizing as
            // ZoomDialogFragment.setupViews.
            ZoomStyleHelper.applyButtonStroke(this.colorAnimator.dialog.getActivity(), this.colorAnimator.dialog.actionButton, this.colorAnimator.dialog.normalBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue(), Math.round(DimensionUtils.dpToPx(ZoomStyleHelper.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ZoomStyleHelper.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
            this.colorAnimator.dialog.actionButton.setBackground(this.colorAnimator.dialog.normalBackground);
            this.colorAnimator.dialog.actionButton.postInvalidate();
        }
    }
}
