/*
 * Runnable that shows a message on the activity's current fragment; when no fragment is attached
 * it does nothing, so it is harmless if it runs after teardown.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$11 implements Runnable {
    private ZoomSessionActivityImpl activity;
    private String message;

    ZoomSessionActivityImpl$11(ZoomSessionActivityImpl zoomSessionActivity, String str) {
        this.activity = zoomSessionActivity;
        this.message = str;
    }

    @Override
    public final void run() {
        if (this.activity.resultFragment != null) {
            this.activity.resultFragment.updateProgressText(this.message);
        }
    }
}
