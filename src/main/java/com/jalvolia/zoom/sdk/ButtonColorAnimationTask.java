/*
 * Animates the dialog's action button from the colors of the current customization's guidance
 * settings to those of whichever customization is active (the alternate one when it is active,
 * otherwise the current one). Each of three properties gets its own one-second ARGB animator: text
 * color, background color and border color. Text updates arrive at this task's onAnimationUpdate.
 * The other two animators report to separate listener objects that are built with this task. When
 * the alternate customization is not active, both ends of each animator are resolved from the same
 * setting.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ButtonColorAnimationTask extends FragmentTask implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Dialog whose action button is recolored; it is package-visible and this task is handed to
     * the other two listeners.
     */
    final ZoomDialogFragment dialog;

    ButtonColorAnimationTask(ZoomDialogFragment dialogFragment, Fragment fragment) {
        super(fragment);
        this.dialog = dialogFragment;
    }

    @Override
    public final void onRun() {
        // With no button, no animator is created, so no listener ever fires.
        if (this.dialog.actionButton != null) {
            Integer fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
            Integer toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
            // ArgbEvaluator blends each channel of the packed colors separately, so alpha moves
            // along with red, green and blue.
            ValueAnimator textAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            textAnimator.setDuration(1000L);
            textAnimator.addUpdateListener(this);
            textAnimator.start();
            // The color variables are reused for the background pair after the text animator has
            // already captured its own values.
            fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonBackgroundNormalColor);
            toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundNormalColor);
            ValueAnimator backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            backgroundAnimator.setDuration(1000L);
            backgroundAnimator.addUpdateListener(new ButtonTintUpdateListener(this));
            backgroundAnimator.start();
            // The border colors come from buttonBorderColor, unlike the two "Normal" settings
            // above.
            fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonBorderColor);
            toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBorderColor);
            ValueAnimator borderAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            borderAnimator.setDuration(1000L);
            borderAnimator.addUpdateListener(new ButtonBackgroundUpdateListener(this));
            borderAnimator.start();
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Updates can keep arriving for up to a second after the dialog is detached; isAdded skips
        // them then.
        if (this.dialog.actionButton != null && this.dialog.isAdded()) {
            this.dialog.actionButton.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
