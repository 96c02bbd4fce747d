package com.jalvolia.zoom.sdk;

import android.os.Handler;

/**
 * Starts the hold-steady step by disabling all three buttons so no further input is taken, showing
 * the hold-steady message and the progress view, and scheduling HoldSteadyHideTask 100
 * ms later to hide them again.
 */
final class HoldSteadyTask implements Runnable {
    final ZoomSessionActivityImpl activity;

    HoldSteadyTask(ZoomSessionActivityImpl zoomSessionActivity) {
        this.activity = zoomSessionActivity;
    }

    @Override
    public final void run() {
        this.activity.captureButton.setEnabled(false);
        this.activity.switchButton.setEnabled(false);
        this.activity.helpButton.setEnabled(false);
        this.activity.instructionText.setText(R.string.zoom_idscan_capture_hold_steady_message);
        this.activity.progressView.setVisibility(0);
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread.
        new Handler().postDelayed(new HoldSteadyHideTask(this), 100);
    }
}
