/*
 * Routes a response to SessionManager for the held callback. On the ǃ path, when response.ι() is
 * true the body text goes to storeConfig. Otherwise, a value of 401 from ɩ() dispatches
 * Result(false, false), and any other value dispatches null.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvolia.zoom.sdk.libs.cw;
import com.jalvolia.zoom.sdk.libs.dv;
import com.jalvolia.zoom.sdk.libs.dy;

import java.io.IOException;

final class SessionManager$2 implements cw {
    private SessionManager.Callback callback;
    private Context context;
    SessionManager$2(Context context, SessionManager.Callback callback) {
        this.context = context;
        this.callback = callback;
    }
    @Override
    public final void ǃ(@NonNull dy response) throws IOException {
        if (response.ι()) {
            dv responseBody = response.Ӏ();
            // A null body is passed on as an empty string rather than skipped.
            String jsonStr = responseBody != null ? responseBody.ı() : "";
            SessionManager.storeConfig(this.context, jsonStr, this.callback);
        } else if (response.ɩ() == 401) {
            SessionManager.Result result = new SessionManager.Result(false, false);
            SessionManager.dispatchResult(this.callback, result);
        } else {
            SessionManager.dispatchResult(this.callback, null);
        }
    }
    @Override
    public final void ɩ() {
        SessionManager.dispatchResult(this.callback, null);
    }
}
