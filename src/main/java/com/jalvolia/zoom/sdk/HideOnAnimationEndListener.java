/*
 * Animator listener that sets the given view to INVISIBLE (4) once its animation ends, so the view
 * keeps its layout space but is no longer drawn.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    private View view;

    HideOnAnimationEndListener(View view2) {
        this.view = view2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.view.setVisibility(4);
    }
}
