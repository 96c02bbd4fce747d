/*
 * Passes each animated color from a ButtonColorAnimationTask to applyButtonTint for the action
 * button's normalBackground, the tint counterpart of ButtonBackgroundUpdateListener's stroke.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

final class ButtonTintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ButtonColorAnimationTask colorAnimator;

    ButtonTintUpdateListener(ButtonColorAnimationTask closure) {
        this.colorAnimator = closure;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames are ignored once the button is gone or the fragment is detached.
        if (!(this.colorAnimator.dialog.actionButton == null || !this.colorAnimator.dialog.isAdded())) {
            ZoomStyleHelper.applyButtonTint(this.colorAnimator.dialog.getActivity(), this.colorAnimator.dialog.actionButton, this.colorAnimator.dialog.normalBackground, ((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
