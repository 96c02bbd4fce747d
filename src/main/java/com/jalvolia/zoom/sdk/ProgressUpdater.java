/*
 * Runnable that passes a progress amount unchanged to the activity's current fragment, and does
 * nothing when no fragment is attached.
 */
package com.jalvolia.zoom.sdk;

final class ProgressUpdater implements Runnable {
    private ZoomSessionActivityImpl activity;
    private float amount;

    ProgressUpdater(ZoomSessionActivityImpl zoomSessionActivity, float f) {
        this.activity = zoomSessionActivity;
        this.amount = f;
    }

    @Override
    public final void run() {
        if (this.activity.resultFragment != null) {
            this.activity.resultFragment.updateProgress(this.amount);
        }
    }
}
