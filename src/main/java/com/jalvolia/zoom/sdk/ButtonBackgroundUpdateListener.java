package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ButtonBackgroundUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BcClosure9 colorAnimator;

    ButtonBackgroundUpdateListener(BcClosure9 closure) {
        this.colorAnimator = closure;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!(this.colorAnimator.fragment.actionButton == null || !this.colorAnimator.fragment.isAdded())) {
            ZoomStyleHelper.applyButtonStroke(this.colorAnimator.fragment.getActivity(), this.colorAnimator.fragment.actionButton, this.colorAnimator.fragment.normalBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue(), Math.round(DimensionUtils.dpToPx(ZoomStyleHelper.getButtonBorderWidth()) * ZoomSDK.customization.layoutCustomization.sizeRatio), DimensionUtils.dpToPx(ZoomStyleHelper.getButtonCornerRadius()) * ZoomSDK.customization.layoutCustomization.sizeRatio);
            this.colorAnimator.fragment.actionButton.setBackground(this.colorAnimator.fragment.normalBackground);
            this.colorAnimator.fragment.actionButton.postInvalidate();
        }
    }
}
