package com.jalvolia.zoom.sdk;

import android.content.Context;

/** Once the configuration has been answered, sends the diagnostics report cached earlier. */
final class PostConfigHandler {
    static void run(Context context) {
        SessionCleaner.loadCachedReport(context);
    }
}
