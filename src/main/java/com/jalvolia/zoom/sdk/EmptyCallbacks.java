/*
 * Base listener whose onTimedOut, onFailure and onSuccess are final no-ops, leaving only
 * onStillComputing for subclasses to override.
 */
package com.jalvolia.zoom.sdk;

abstract class EmptyCallbacks implements LivenessSession.SessionListener {
    @Override
    public final void onTimedOut() {
    }
    @Override
    public final void onFailure() {
    }
    @Override
    public void onStillComputing(ProcessingResult result, FeedbackState feedbackState) {
    }
    @Override
    public final void onSuccess() {
    }
}
