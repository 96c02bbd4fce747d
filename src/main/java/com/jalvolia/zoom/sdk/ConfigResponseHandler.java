/*
 * Routes a response to SessionManager for the held callback. On onResponse, when the response is
 * successful the body text goes to storeConfig. Otherwise, a code of 401 dispatches
 * Result(false, false), and any other code or a failure dispatches null.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

final class ConfigResponseHandler implements Callback {
    private SessionManager.Callback callback;
    private Context context;
    ConfigResponseHandler(Context context, SessionManager.Callback callback) {
        this.context = context;
        this.callback = callback;
    }
    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            // A null body is passed on as an empty string rather than skipped.
            String jsonStr = responseBody != null ? responseBody.string() : "";
            SessionManager.storeConfig(this.context, jsonStr, this.callback);
        } else if (response.code() == 401) {
            SessionManager.Result result = new SessionManager.Result(false, false);
            SessionManager.dispatchResult(this.callback, result);
        } else {
            SessionManager.dispatchResult(this.callback, null);
        }
    }
    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        SessionManager.dispatchResult(this.callback, null);
    }
}
