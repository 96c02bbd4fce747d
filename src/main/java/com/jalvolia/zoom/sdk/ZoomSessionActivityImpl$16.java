/*
 * Runnable wrapper that calls the activity's validateLicensee when run, so the check can be
 * scheduled instead of called inline.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$16 implements Runnable {
    private ZoomSessionActivityImpl activity;

    ZoomSessionActivityImpl$16(ZoomSessionActivityImpl zoomSessionActivity) {
        this.activity = zoomSessionActivity;
    }

    @Override
    public final void run() {
        this.activity.validateLicensee();
    }
}
