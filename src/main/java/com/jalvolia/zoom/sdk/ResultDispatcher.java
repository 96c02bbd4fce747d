/*
 * Runnable that passes a stored Result to the callback's onResult on whatever thread runs it.
 */
package com.jalvolia.zoom.sdk;

final class ResultDispatcher implements Runnable {
    private SessionManager.Result result;
    private SessionManager.Callback callback;
    ResultDispatcher(SessionManager.Callback callback, SessionManager.Result result) {
        this.callback = callback;
        this.result = result;
    }
    @Override
    public final void run() {
        callback.onResult(result);
    }
}
