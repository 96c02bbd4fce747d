/*
 * Second step of the hold-steady sequence, run 100 ms after ZoomSessionActivityImpl$19: it hides
 * the progress and hint views and posts the BeClosure4 task to the id frame view with no delay.
 */
package com.jalvolia.zoom.sdk;

final class ZoomSessionActivityImpl$19$2 implements Runnable {
    private ZoomSessionActivityImpl$19 owner;

    ZoomSessionActivityImpl$19$2(ZoomSessionActivityImpl$19 zoomSessionActivityImpl$19) {
        this.owner = zoomSessionActivityImpl$19;
    }

    @Override
    public final void run() {
        this.owner.activity.progressView.setVisibility(4);
        IdFrameView idFrameView = this.owner.activity.idFrameView;
        idFrameView.postDelayed(new BeClosure4(idFrameView), 0);
        this.owner.activity.hintView.setVisibility(4);
    }
}
