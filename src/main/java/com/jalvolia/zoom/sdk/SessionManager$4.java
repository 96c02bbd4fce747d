/*
 * On the ǃ path, ι() being true raises the shared static SessionManager.launchCount before calling
 * onFinish. Every other outcome, including the ɩ path, calls onStart instead.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cw;
import com.jalvolia.zoom.sdk.libs.dy;

import java.io.IOException;

final class SessionManager$4 implements cw {
    private SessionManager.Listener listener;
    SessionManager$4(SessionManager.Listener listener) {
        this.listener = listener;
    }
    @Override
    public final void ǃ(dy response) throws IOException {
        if (response.ι()) {
            SessionManager.launchCount++;
            this.listener.onFinish();
        } else {
            this.listener.onStart();
        }
    }
    @Override
    public final void ɩ() {
        this.listener.onStart();
    }
}
