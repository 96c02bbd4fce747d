/*
 * Second step of the hold-steady sequence, run 100 ms after HoldSteadyTask: it hides
 * the progress and hint views and posts an IdFrameStrokeFadeOutTask to the id frame view with no delay.
 */
package com.jalvolia.zoom.sdk;

final class HoldSteadyHideTask implements Runnable {
    private HoldSteadyTask owner;

    HoldSteadyHideTask(HoldSteadyTask holdSteadyTask) {
        this.owner = holdSteadyTask;
    }

    @Override
    public final void run() {
        this.owner.activity.progressView.setVisibility(4);
        IdFrameView idFrameView = this.owner.activity.idFrameView;
        idFrameView.postDelayed(new IdFrameStrokeFadeOutTask(idFrameView), 0);
        this.owner.activity.hintView.setVisibility(4);
    }
}
