package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class BcClosure9 extends FragmentTask implements ValueAnimator.AnimatorUpdateListener {
    final ZoomDialogFragment dialog;

    BcClosure9(ZoomDialogFragment dialogFragment, Fragment fragment) {
        super(fragment);
        this.dialog = dialogFragment;
    }

    @Override
    public final void animateButtonColors() {
        if (this.dialog.actionButton != null) {
            Integer fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentTheme.colors.buttonTextNormalColor);
            Integer toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.usesAlternateTheme() ? ZoomSDK.alternateTheme : ZoomSDK.currentTheme).colors.buttonTextNormalColor);
            ValueAnimator textAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            textAnimator.setDuration(1000L);
            textAnimator.addUpdateListener(this);
            textAnimator.start();
            fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentTheme.colors.buttonBackgroundNormalColor);
            toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.usesAlternateTheme() ? ZoomSDK.alternateTheme : ZoomSDK.currentTheme).colors.buttonBackgroundNormalColor);
            ValueAnimator backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            backgroundAnimator.setDuration(1000L);
            backgroundAnimator.addUpdateListener(new ButtonTintUpdateListener(this));
            backgroundAnimator.start();
            fromColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(), ZoomSDK.currentTheme.colors.buttonBorderColor);
            toColor = ZoomStyleHelper.resolveColor(this.dialog.getActivity(),
                    (ZoomSDK.usesAlternateTheme() ? ZoomSDK.alternateTheme : ZoomSDK.currentTheme).colors.buttonBorderColor);
            ValueAnimator borderAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            borderAnimator.setDuration(1000L);
            borderAnimator.addUpdateListener(new ButtonBackgroundUpdateListener(this));
            borderAnimator.start();
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.dialog.actionButton != null && this.dialog.isAdded()) {
            this.dialog.actionButton.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
