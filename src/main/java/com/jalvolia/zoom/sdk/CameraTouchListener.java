/*
 * Touch listener that forwards finger-down events below the capture frame to the activity's touch
 * handler, together with its touch region.
 */
package com.jalvolia.zoom.sdk;

import android.view.MotionEvent;
import android.view.View;

final class CameraTouchListener implements View.OnTouchListener {
    private ZoomSessionActivityImpl activity;

    CameraTouchListener(ZoomSessionActivityImpl zoomSessionActivity) {
        this.activity = zoomSessionActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only touches below the capture frame are forwarded
        if (motionEvent.getAction() == 0 && motionEvent.getY() > ((float) (this.activity.captureFrame.getHeight() + ZoomSDK.currentCustomization.frameCustomization.topMargin + 50))) {
            // Any exception from the handler is discarded, so a touch never throws out of onTouch.
            try {
                this.activity.camera.onTouch(motionEvent, this.activity.touchRegion);
            } catch (Exception e) {
            }
        }
        // Returning true consumes every event, including ignored ones, so views underneath never
        // receive them.
        return true;
    }
}
