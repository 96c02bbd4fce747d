package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * Counts the sessions that failed in a row and the retries shown, and tells when the user is locked
 * out.
 */
final class RetryUtils {
    /** Failed sessions in a row after which the user is locked out; the session allows as many retries. */
    private static final int MAX_FAILURES = 5;
    private static int failures = 0;
    private static int retries = 0;

    private RetryUtils() {
    }

    static synchronized void onSessionStarted(Context context) {
    }

    static synchronized void onSessionSucceeded(Context context) {
        failures = 0;
        retries = 0;
    }

    static synchronized void onSessionFailed(Context context) {
        failures++;
    }

    static synchronized void recordRetry(Context context) {
        retries++;
    }

    static synchronized boolean isLockedOut(Context context) {
        return failures >= MAX_FAILURES;
    }
}
