/*
 * Runnable that pushes session settings into NativeBridge: the audit trail size from ScreenMetrics, flags and
 * a threshold from EncryptedConfig, a fixed lighting-mode key, and the no-interaction timeout.
 */
package com.jalvolia.zoom.sdk;

final class SessionSettingsTask implements Runnable {
    SessionSettingsTask() {
    }

    @Override
    public final void run() {
        NativeBridge.l(true);
        // FULL_RESOLUTION passes -1, while DISABLED passes 640, the same as HEIGHT_640.
        switch (ScreenMetrics.auditTrailType) {
            case FULL_RESOLUTION:
                NativeBridge.m(-1);
                break;
            case HEIGHT_640:
                NativeBridge.m(640);
                break;
            case DISABLED:
                NativeBridge.m(640);
                break;
        }
        NativeBridge.o(EncryptedConfig.isFlagged());
        NativeBridge.B(EncryptedConfig.isMissing());
        NativeBridge.D(EncryptedConfig.getThreshold().doubleValue());
        NativeBridge.q("fnkey_ZOOMSDK_LIGHTINGMODE", 1);
        int timeout = ZoomSDK.currentCustomization.timeoutCustomization.livenessCheckNoInteractionTimeout;
        // A value of -1 falls back to the ScreenMetrics default; after clamping, 30 becomes 40 and
        // 90 becomes 60.
        if (timeout == -1) {
            timeout = ScreenMetrics.defaultNoInteractionTimeout;
        }
        // Clamp the no-interaction timeout to the range 40..60
        NativeBridge.z(Math.min(Math.max(timeout, 40), 60));
    }
}
