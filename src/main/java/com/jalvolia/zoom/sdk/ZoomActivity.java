package com.jalvolia.zoom.sdk;

import android.view.View;

/**
 * Activity that hosts a liveness session and its camera; the screens and the camera views report
 * to it.
 */
abstract class ZoomActivity extends ZoomBaseActivity {
    LivenessSession livenessSession;
    View overlayView;

    abstract void onCameraError(String message);

    abstract void showError(String message);

    abstract void onSessionStarted();

    abstract void onSessionStartFailed();

    abstract void onSessionTimedOut();

    abstract void onSessionResult(boolean success, ZoomFaceBiometricMetrics metrics);

    abstract void cancelSession(boolean viaHardwareButton);

    abstract void cancelRetry(boolean timedOut);

    abstract void proceedToCamera();

    abstract void handleResultTimeout();

    abstract void onVersionWarningAccepted();
}
