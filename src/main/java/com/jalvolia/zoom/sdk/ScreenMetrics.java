package com.jalvolia.zoom.sdk;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * State the session shares: the app token (sent as a header and in reports, and passed to the
 * native engine), what the configuration server answered, the audit trail size, and the screen's
 * aspect ratio.
 */
final class ScreenMetrics {
    static String appToken;
    static String sessionId;
    static int timeoutSeconds;
    static ZoomAuditTrailType auditTrailType;
    static final int defaultNoInteractionTimeout = 60;
    // The key that wraps the payload key: not in this code (an empty table, like the hidden strings).
    static final byte[] DEFAULT_KEY = {};

    /** The screen's long side over its short side (16:9 gives 1.78). */
    static float getAspectRatio() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
