package com.jalvolia.zoom.sdk;

/**
 * Timeout settings for a session.
 */
public final class ZoomSessionTimerCustomization {
    /**
     * No-interaction timeout for the liveness check.
     * Default value is -1 (off).
     */
    public int livenessCheckNoInteractionTimeout;
    /**
     * No-interaction timeout for the ID scan.
     * Default value is 120.
     */
    public int idScanNoInteractionTimeout;

    public ZoomSessionTimerCustomization(){
        livenessCheckNoInteractionTimeout = -1;
        idScanNoInteractionTimeout = 120;
    }
}
