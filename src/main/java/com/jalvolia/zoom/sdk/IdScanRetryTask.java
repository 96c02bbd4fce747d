/*
 * Runnable that shows a failed result with the given error text and, in the callback run after it,
 * either finishes the session once retryCount reaches 5 or resets the session for another capture.
 * The reset picks the ID type and the side to capture from the previous result's ID type and the
 * retry mode, updates the instruction text and the frame overlay, fades the Cancel button out and
 * the Lock button in, shows the camera views again and restarts the camera. Buttons are enabled
 * 800 ms later and the result fragment is removed after 1000 ms, both posted through Handlers on
 * the current thread's looper.
 */
package com.jalvolia.zoom.sdk;

import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Shows the result message, then prepares the session for another ID scan attempt
 * unless the retry limit has been reached.
 */
final class IdScanRetryTask implements Runnable {
    final ZoomSessionActivityImpl.IdScanPhase phase;
    private String text;
    final ZoomIDScanRetryMode mode;

    IdScanRetryTask(final ZoomSessionActivityImpl.IdScanPhase idScanPhase, String errorTxt, ZoomIDScanRetryMode retrymode) {
        super();
        this.phase = idScanPhase;
        this.text = errorTxt;
        this.mode = retrymode;
    }

    @Override
    public final void run() {
        if (phase.session.resultFragment != null) {
            phase.session.resultFragment.showResult(false, text, new Runnable() {
                @Override
                public final void run() {
                    // The limit is checked before prepareRetry, so a count of 5 or more ends the
                    // session with the current session status and ID scan status, while a count of
                    // 4 still gets a retry.
                    if (phase.session.retryCount >= 5) {
                        phase.session.finishWithResult(phase.session.sessionResult.getStatus(), phase.session.idScanResult.getZoomIDScanStatus());
                        return;
                    }
                    phase.session.prepareRetry();
                    phase.session.isRetrying = true;
                    phase.session.retryMode = mode;
                    // A previous passport result always restarts capture on the front, whatever
                    // the mode. Any other type is treated as an ID card, where only BACK selects
                    // the back side and every other mode falls to the front.
                    if (phase.session.idScanResult.getZoomIDType() == ZoomIDType.PASSPORT) {
                        phase.session.idType = ZoomIDType.PASSPORT;
                        phase.session.instructionText.setText(R.string.zoom_idscan_capture_passport_instruction_message);
                        phase.session.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
                    } else {
                        phase.session.idType = ZoomIDType.ID_CARD;
                        if (mode == ZoomIDScanRetryMode.BACK) {
                            phase.session.instructionText.setText(R.string.zoom_idscan_capture_id_card_back_instruction_message);
                            phase.session.captureSide = ZoomSessionActivityImpl.CaptureSide.BACK;
                        } else {
                            phase.session.instructionText.setText(R.string.zoom_idscan_capture_id_card_front_instruction_message);
                            phase.session.captureSide = ZoomSessionActivityImpl.CaptureSide.FRONT;
                        }
                    }
                    // Set new ID type in ID camera overlay
                    phase.session.idFrameView.setIDType(phase.session.idType);
                    // Animate the Cancel button fading out.
                    phase.session.cancelButton.setAlpha(1f);
                    // Cancel waits 500 ms before its 300 ms fade, so it is fully hidden at 800 ms,
                    // when the buttons below are enabled.
                    phase.session.cancelButton.animate().alpha(0f).setDuration(300).setStartDelay(500).setInterpolator(new DecelerateInterpolator());
                    // Animate the Lock button fading in.
                    phase.session.lockButton.animate().alpha(1f).setDuration(500).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                    // Hide the status container.
                    phase.session.statusContainer.setVisibility(View.INVISIBLE);
                    // Show Camera preview and ovals again.
                    phase.session.cameraPreview.setVisibility(View.VISIBLE);
                    phase.session.ovalView.setVisibility(View.VISIBLE);
                    phase.session.setHeaderFooterFadeOutParameters(false);
                    phase.session.camera.onStart();
                    /**
                     * Re-enable the buttons, then remove the result fragment.
                     */
                    final Handler buttonHandler = new Handler();

                    // Buttons are enabled only after 800 ms, by which time the 500 ms Lock fade-in
                    // has finished.
                    buttonHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            phase.session.captureButton.setEnabled(true);
                            phase.session.lockButton.setEnabled(true);
                            phase.session.switchButton.setEnabled(true);
                            phase.session.helpButton.setEnabled(true);
                        }
                    }, 800);
                    final Handler supportHandler = new Handler();
                    // Removal waits 1000 ms, after the buttons are enabled. The isFinishing check
                    // skips the transaction on an activity already closing, and
                    // commitAllowingStateLoss lets the removal go through even after the state has
                    // been saved.
                    supportHandler.postDelayed(new FragmentTask(phase.session.resultFragment) {
                        // Dismiss the result fragment unless the activity is already finishing
                        @Override
                        final void onRun() {
                            if (phase.session.isFinishing()) {
                                return;
                            }

                            phase.session.getFragmentManager().beginTransaction().remove(phase.session.resultFragment).commitAllowingStateLoss();
                            phase.session.setFragmentVisibilities();
                        }
                    }, 1000);
                }
            });
        }
    }
}
