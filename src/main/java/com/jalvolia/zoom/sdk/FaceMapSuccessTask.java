/*
 * Runnable that calls the result fragment's showResult with true and, only in the callback it
 * passes, hands the stored ID scan step to the session's handleNextStep.
 */
package com.jalvolia.zoom.sdk;

/**
 * Shows the result, then hands the next ID scan step to the session.
 */
final class FaceMapSuccessTask implements Runnable {
    final ZoomSessionActivityImpl.RetryPhase phase;
    final ZoomIDScanNextStep step;

    FaceMapSuccessTask(final ZoomSessionActivityImpl.RetryPhase retryPhase, ZoomIDScanNextStep zoomIDScanNextStep) {
        super();
        this.phase = retryPhase;
        this.step = zoomIDScanNextStep;
    }

    @Override
    public final void run() {
        // With no result fragment the task does nothing, so the step is never handed on.
        if (phase.session.resultFragment != null) {
            phase.session.resultFragment.showResult(true, new Runnable() {
                @Override
                public final void run() {
                    phase.session.handleNextStep(step);
                }
            });
        }
    }
}
