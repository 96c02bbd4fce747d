package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * When the animation ends, pins the frame view in place at its current size, with its current
 * left and top as margins.
 */
final class PinFrameViewListener extends AnimatorListenerAdapter {
    private ZoomSessionActivityImpl owner;
    private Activity activity;

    PinFrameViewListener(final ZoomSessionActivityImpl session, Activity act) {
        this.owner = session;
        activity = act;
    }
    @Override
    public final void onAnimationEnd(final Animator animation) {
        try {
            if (!ActivityUtils.isClosing(activity)){
                final ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(owner.frameView.getWidth(), owner.frameView.getHeight());
                params.setMargins(owner.frameView.getLeft(), owner.frameView.getTop(), 0, 0);
                owner.frameView.setLayoutParams(params);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
