package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ButtonTintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BcClosure9 colorAnimator;

    ButtonTintUpdateListener(BcClosure9 closure) {
        this.colorAnimator = closure;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!(this.colorAnimator.fragment.actionButton == null || !this.colorAnimator.fragment.isAdded())) {
            ZoomStyleHelper.applyButtonTint(this.colorAnimator.fragment.getActivity(), this.colorAnimator.fragment.actionButton, this.colorAnimator.fragment.normalBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
