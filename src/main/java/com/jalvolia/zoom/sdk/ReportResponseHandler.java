/*
 * On onResponse, a successful response raises the shared static SessionManager.reportsSent before
 * calling onSent. Every other outcome, including onFailure, calls onSendFailed instead.
 */
package com.jalvolia.zoom.sdk;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

final class ReportResponseHandler implements Callback {
    private SessionManager.Listener listener;
    ReportResponseHandler(SessionManager.Listener listener) {
        this.listener = listener;
    }
    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            SessionManager.reportsSent++;
            this.listener.onSent();
        } else {
            this.listener.onSendFailed();
        }
    }
    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        this.listener.onSendFailed();
    }
}
