/*
 * Reacts to the end of a fade-out animation by posting work that hides the owner's result
 * container, then runs its finish action, each step skipped when null.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

final class FadeOutEndListener extends AnimatorListenerAdapter {
    final FadeOutTask owner;

    FadeOutEndListener(FadeOutTask o) {
        super();
        owner = o;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A no-argument Handler binds to the calling thread's looper, so this runs after the
        // animator callback returns, not inside it.
        new Handler().post(new FragmentTask(owner.resultFragment) {
            @Override
            public final void onRun() {
                if(owner.resultFragment.resultContainer != null) {
                    owner.resultFragment.resultContainer.setVisibility(View.GONE);
                }

                if(owner.finishAction != null) {
                    owner.finishAction.run();
                }
            }
        });
    }
}
