package com.jalvolia.zoom.sdk;

import android.view.View;

/**
 * Hides the capture views, shows the result and then finishes the session with it.
 */
final class IdScanSuccessTask implements Runnable {
    final ZoomSessionActivityImpl.IdScanPhase phase;

    IdScanSuccessTask(final ZoomSessionActivityImpl.IdScanPhase idScanPhase) {
        super();
        this.phase = idScanPhase;
    }

    @Override
    public final void run() {
        // Hide the overlay and frame views.
        phase.session.overlayView.setVisibility(View.INVISIBLE);
        phase.session.frameView.setVisibility(View.INVISIBLE);
        if (phase.session.resultFragment != null) {
            phase.session.resultFragment.showResult(true, new Runnable() {
                @Override
                public final void run() {
                    phase.session.finishWithResult(phase.session.sessionResult.getStatus(), phase.session.idScanResult.getZoomIDScanStatus());
                }
            });
        }
    }
}
