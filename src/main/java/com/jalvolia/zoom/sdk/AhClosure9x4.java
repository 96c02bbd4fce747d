package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

final class AhClosure9x4 extends AnimatorListenerAdapter {
    final FadeOutTask owner;

    AhClosure9x4(FadeOutTask o) {
        super();
        owner = o;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        new Handler().post(new FragmentTask(owner.fragment) {
            @Override
            public final void execute() {
                if(owner.fragment.resultContainer != null) {
                    owner.fragment.resultContainer.setVisibility(View.GONE);
                }

                if(owner.runnable != null) {
                    owner.runnable.run();
                }
            }
        });
    }
}
