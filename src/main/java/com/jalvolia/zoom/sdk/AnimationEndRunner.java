/*
 * Turns a Runnable into an animator listener that runs it when an animation ends;
 * ZoomDialogFragment.fadeOutThen uses it after a fade.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndRunner extends AnimatorListenerAdapter {
    private Runnable endAction;

    AnimationEndRunner(Runnable runnable) {
        this.endAction = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.endAction.run();
    }
}
