/*
 * Animates the retry screen's colors from what they are now to the colors the style helper
 * returns, taking one second for each. When retryViews exists, four ValueAnimators run: title,
 * subtitle text group, image border, and oval stroke (which tints the icon). Otherwise, if the
 * content fragment and both of its text views exist, two animators run for the content title and
 * message. The task is itself the listener for the retry title animator. Each other animator gets
 * its own listener class that holds this task and reaches the views through its retryFragment
 * field.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ColorTransitionTask extends FragmentTask implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The listener classes read retryViews or contentFragment through this field on every
     * animation frame, so they always see the fragment's current views.
     */
    final RetryFragment retryFragment;

    ColorTransitionTask(RetryFragment fragment, Fragment owner) {
        super(owner);
        this.retryFragment = fragment;
    }

    @Override
    public void onRun() {
        // retryViews takes precedence: content text colors are animated only when retryViews is
        // null.
        if (retryFragment.retryViews != null) {
            // Starting from the color the view shows now means an interrupted transition carries
            // on from its present color.
            Integer oldTitleColor = retryFragment.retryViews.titleText.getCurrentTextColor();
            Integer newTitleColor = ZoomStyleHelper.getRetryHeaderTextColor(retryFragment.getActivity());
            ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(), oldTitleColor, newTitleColor);
            colorAnimation1.setDuration(1000); // Miliseconds.
            colorAnimation1.addUpdateListener(this);
            colorAnimation1.start();

            Integer oldSubTitleColor = retryFragment.retryViews.subtitleText.getCurrentTextColor();
            Integer newSubTitleColor = ZoomStyleHelper.getRetrySubtextColor(retryFragment.getActivity());
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), oldSubTitleColor, newSubTitleColor);
            colorAnimation2.setDuration(1000); // Miliseconds.
            colorAnimation2.addUpdateListener(new RetryTextColorListener(this));
            colorAnimation2.start();

            // The border's start color is resolved from the current customization's configured
            // value rather than read back from a view.
            Integer oldRetryImageBorderColor = ZoomStyleHelper.resolveColor(retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.retryScreenImageBorderColor);
            Integer newRetryImageBorderColor = ZoomStyleHelper.getRetryImageBorderColor(retryFragment.getActivity());
            ValueAnimator colorAnimation3 = ValueAnimator.ofObject(new ArgbEvaluator(), oldRetryImageBorderColor, newRetryImageBorderColor);
            colorAnimation3.setDuration(1000); // Miliseconds.
            colorAnimation3.addUpdateListener(new RetryBorderColorListener(this));
            colorAnimation3.start();

            // The stroke color drives the icon tint through RetryIconTintListener, not an oval
            // drawing.
            Integer oldRetryOvalStrokeColor = ZoomStyleHelper.resolveColor(retryFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.retryScreenOvalStrokeColor);
            Integer newRetryOvalStrokeColor = ZoomStyleHelper.getRetryOvalStrokeColor(retryFragment.getActivity());
            ValueAnimator colorAnimation4 = ValueAnimator.ofObject(new ArgbEvaluator(), oldRetryOvalStrokeColor, newRetryOvalStrokeColor);
            colorAnimation4.setDuration(1000); // Miliseconds.
            colorAnimation4.addUpdateListener(new RetryIconTintListener(this));
            colorAnimation4.start();
        } else if (retryFragment.contentFragment != null && retryFragment.contentFragment.titleText != null && retryFragment.contentFragment.messageText != null) {
            Integer oldTitleColor = retryFragment.contentFragment.titleText.getCurrentTextColor();
            Integer newTitleColor = ZoomStyleHelper.getReadyHeaderTextColor(retryFragment.getActivity());
            ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(), oldTitleColor, newTitleColor);
            colorAnimation1.setDuration(1000); // Miliseconds.
            colorAnimation1.addUpdateListener(new ContentTitleColorListener(this));
            colorAnimation1.start();

            Integer oldSubTitleColor = retryFragment.contentFragment.messageText.getCurrentTextColor();
            Integer newSubTitleColor = ZoomStyleHelper.getReadySubtextColor(retryFragment.getActivity());
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), oldSubTitleColor, newSubTitleColor);
            colorAnimation2.setDuration(1000); // Miliseconds.
            colorAnimation2.addUpdateListener(new ContentMessageColorListener(this));
            colorAnimation2.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator colorAnimation) {
        // Frames can arrive after the fragment is detached or retryViews is cleared; those frames
        // are skipped and the animation runs out with no visible effect.
        if (retryFragment.retryViews == null || !retryFragment.isAdded()) {
           return;
        }

        retryFragment.retryViews.titleText.setTextColor((Integer) colorAnimation.getAnimatedValue());
    }
}
