/*
 * Touch listener that gives the cancel button pressed feedback and acts on release. Finger-down
 * dims the button to 0.4 alpha, while a cancel or a position outside its bounds plus 10 px
 * restores full alpha. A release inside disables the button, then ends the session with the stored
 * exit status, or stops the camera and ends with CAMERA_PERMISSION_DENIED when permission is
 * missing, or otherwise restarts capture.
 */
package com.jalvolia.zoom.sdk;

import android.view.MotionEvent;
import android.view.View;

final class CancelButtonTouchListener implements View.OnTouchListener {
    private ZoomSessionActivityImpl activity;

    CancelButtonTouchListener(ZoomSessionActivityImpl zoomSessionActivity) {
        this.activity = zoomSessionActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.activity.cancelButton.setAlpha(0.4f);
        } else if (motionEvent.getAction() == 3 || motionEvent.getX() < 0.0f || motionEvent.getX() > ((float) (this.activity.cancelButton.getWidth() + 10)) || motionEvent.getY() < 0.0f || motionEvent.getY() > ((float) (this.activity.cancelButton.getHeight() + 10))) {
            this.activity.cancelButton.setAlpha(1.0f);
        } else if (motionEvent.getAction() == 1) {
            this.activity.cancelButton.setAlpha(1.0f);
            // Disabling first keeps a second release from triggering the session end twice.
            this.activity.cancelButton.setEnabled(false);
            if (this.activity.exitStatus != null) {
                ZoomSessionActivityImpl zoomSessionActivityImpl = this.activity;
                zoomSessionActivityImpl.finishSession(zoomSessionActivityImpl.exitStatus, null);
            } else if (this.activity.needsCameraPermission()) {
                this.activity.stopCamera();
                this.activity.finishSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
            } else {
                this.activity.startCapture(false);
            }
        }
        return true;
    }
}
