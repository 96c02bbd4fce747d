package com.jalvolia.zoom.sdk;

import android.content.Context;

/** Keeps the server's frame limit in private preferences. */
final class FrameLimitStore {
    static void save(Context context, int maxFrames) {
        context.getSharedPreferences("device_store", Context.MODE_PRIVATE).edit().putInt("maxFrames", maxFrames).apply();
    }
}
