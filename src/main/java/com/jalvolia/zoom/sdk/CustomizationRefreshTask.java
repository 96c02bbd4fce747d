/*
 * Rebuilds the activity's views and animates colors from the current customization toward new
 * values; the object also serves as the update listener for the background animation. run calls
 * setupViews, may swap in the alternate branding image, then starts two 1000 ms ARGB animations:
 * the root background toward the overlay color of the alternate customization while one is
 * active (else of the current one), driven by onAnimationUpdate, and the frame border, driven by
 * FrameBorderColorListener. Afterwards it refreshes the result and progress colors where those
 * views exist, and relays out the screen when a session is active.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

final class CustomizationRefreshTask implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final ZoomSessionActivityImpl activity;

    CustomizationRefreshTask(ZoomSessionActivityImpl zoomSessionActivity) {
        this.activity = zoomSessionActivity;
    }

    @Override
    public final void run() {
        this.activity.setupViews();
        if (ZoomSDK.isAlternateCustomizationActive()) {
            int brandingImage = ZoomSDK.alternateCustomization.overlayCustomization.brandingImage;
            // A branding image of 0 means none is configured, so the current image stays.
            if (brandingImage != 0) {
                this.activity.brandingView.setImageDrawable(ContextCompat.getDrawable(this.activity, brandingImage));
            }
        }
        ValueAnimator valueAnimatorOfObject = ValueAnimator.ofObject(new ArgbEvaluator(), ZoomStyleHelper.resolveColor(this.activity, ZoomSDK.currentCustomization.overlayCustomization.backgroundColor), ZoomStyleHelper.resolveColor(this.activity, (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).overlayCustomization.backgroundColor));
        valueAnimatorOfObject.setDuration(1000);
        valueAnimatorOfObject.addUpdateListener(this);
        valueAnimatorOfObject.start();
        // The cast assumes the border background is a GradientDrawable;
        // FrameBorderColorListener mutates this same drawable on each frame.
        GradientDrawable gradientDrawable = (GradientDrawable) this.activity.borderView.getBackground();
        ValueAnimator valueAnimatorOfObject2 = ValueAnimator.ofObject(new ArgbEvaluator(), ZoomStyleHelper.resolveColor(this.activity, ZoomSDK.currentCustomization.frameCustomization.borderColor), Integer.valueOf(ZoomStyleHelper.getFrameBorderColor(this.activity)));
        valueAnimatorOfObject2.setDuration(1000);
        valueAnimatorOfObject2.addUpdateListener(new FrameBorderColorListener(this, gradientDrawable));
        valueAnimatorOfObject2.start();
        if (this.activity.resultView != null) {
            this.activity.resultView.refreshStyle();
        }
        if (this.activity.progressOverlay != null) {
            this.activity.progressOverlay.invalidate();
        }
        if (ZoomSessionActivity.activeSession != null) {
            this.activity.refreshLayout();
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Called on every frame of the background animation; ArgbEvaluator supplies an ARGB int
        // that is applied directly.
        this.activity.rootBackground.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.activity.rootBackground.invalidate();
    }
}
