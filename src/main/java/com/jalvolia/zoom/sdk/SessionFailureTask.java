/*
 * Runnable that shows a failed result and, in the callback run after it, sends the session to
 * either the retry screen or the error reason screen. A lockout reported by RetryUtils sets the
 * status to LOCKED_OUT first. When exitStatus is LOCKED_OUT or the customization disables the
 * retry screen, the camera is stopped and the error reason fragment is shown; otherwise the retry
 * is recorded and a RetryFragment is added. Either way the result fragment is removed 1000 ms
 * later unless the activity is finishing.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the result, then either opens the retry screen or the error reason screen,
 * and removes the result fragment afterwards.
 */
final class SessionFailureTask implements Runnable {
    final ZoomSessionActivityImpl.RetryPhase phase;

    SessionFailureTask(final ZoomSessionActivityImpl.RetryPhase retryPhase) {
      this.phase=retryPhase;
    }

    @Override
    public final void run() {
        if (phase.session.resultFragment != null) {
            phase.session.resultFragment.showResult(false, new Runnable() {
                @Override
                public final void run() {
                    // An activity that is already finishing gets neither screen, and no removal is
                    // scheduled.
                    if (phase.session.isFinishing()) {
                        return;
                    }
                    // Mark the session as locked out if required
                    if (RetryUtils.isLockedOut(phase.session) ) {
                        phase.session.setStatus(ZoomSessionStatus.LOCKED_OUT);
                    }
                    // A locked-out session goes to the error reason screen, never to another retry.
                    if (phase.session.exitStatus != ZoomSessionStatus.LOCKED_OUT && ZoomSDK.currentCustomization.retryScreenEnabled) {
                        RetryUtils.recordRetry(phase.session);
                        phase.session.retryFragment = new RetryFragment();
                        Bundle retryBundle = new Bundle();
                        // On this path the retry fragment receives both RetryWarningFlag and
                        // zoomTimeout as false.
                        retryBundle.putBoolean("RetryWarningFlag", false);
                        retryBundle.putBoolean("zoomTimeout", false);
                        phase.session.retryFragment.setArguments(retryBundle);
                        phase.session.getFragmentManager().beginTransaction().add(phase.session.fragmentContainerId, phase.session.retryFragment, "RetryZoom").commit();
                    } else {
                        phase.session.stopCamera();
                        NativeBridge.d();
                        phase.session.errorReasonFragment = new ErrorReasonFragment();
                        Bundle lockedOutBundle = new Bundle();
                        // The key is present, but its reason value is null.
                        lockedOutBundle.putString("reason", null);
                        phase.session.errorReasonFragment.setArguments(lockedOutBundle);
                        phase.session.showErrorReasonFragment();
                    }
                    final Handler handlerForManager = new Handler();
                    // Removal runs 1000 ms after the next screen's transaction was committed, so
                    // the result fragment stays until that screen is in place.
                    handlerForManager.postDelayed(new FragmentTask(phase.session.resultFragment) {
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
