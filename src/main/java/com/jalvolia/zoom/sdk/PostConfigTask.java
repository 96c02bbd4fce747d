package com.jalvolia.zoom.sdk;

import android.content.Context;

/** Once the configuration has been answered, readies the native engine in the background. */
final class PostConfigTask {
    static void run(Context context) {
        NativeBridge.prepareAsync(context);
    }
}
