/*
 * Fades the result fragment's container from its current alpha to zero over 800 ms. It then hands
 * off to FadeOutEndListener, which is given this task and so can reach resultFragment and
 * finishAction.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.widget.RelativeLayout;

final class FadeOutTask extends FragmentTask {
    final ZoomResultFragment resultFragment;
    final Runnable finishAction;

    FadeOutTask(ZoomResultFragment resultFragment, Fragment fragment, Runnable finishAction) {
        super(fragment);
        this.resultFragment = resultFragment;
        this.finishAction = finishAction;
    }

    @Override
    public void onRun() {
        RelativeLayout container = resultFragment.resultContainer;
        // Starting from getAlpha() rather than 1 keeps a partly faded container from jumping back
        // to full opacity.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(container, "alpha", container.getAlpha(), 0);
        fadeAnimator.setDuration(800);
        fadeAnimator.addListener(new FadeOutEndListener(this));
        fadeAnimator.start();
    }
}
