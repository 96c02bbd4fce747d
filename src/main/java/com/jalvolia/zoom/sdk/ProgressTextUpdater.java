/*
 * Runnable that shows a message on the activity's current fragment; when no fragment is attached
 * it does nothing, so it is harmless if it runs after teardown.
 */
package com.jalvolia.zoom.sdk;

final class ProgressTextUpdater implements Runnable {
    private ZoomSessionActivityImpl activity;
    private String message;

    ProgressTextUpdater(ZoomSessionActivityImpl zoomSessionActivity, String message) {
        this.activity = zoomSessionActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.activity.resultFragment != null) {
            this.activity.resultFragment.updateProgressText(this.message);
        }
    }
}
