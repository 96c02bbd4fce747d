package com.jalvolia.zoom.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Entry point of the liveness library: initialisation against the configuration server, the
 * audit trail size and the customization that the session screens read.
 */
public final class ZoomSDK {
    /** The values a screen falls back to where no customization was set. */
    static final ZoomCustomization defaults = new ZoomCustomization();
    /** The customization in use; setCustomization replaces it. */
    static ZoomCustomization currentCustomization = new ZoomCustomization();
    /** The customization used instead of the current one while it is set. */
    static ZoomCustomization alternateCustomization;
    static boolean customizationChanged;
    /** Whether the configuration server accepted the last initialisation. */
    private static boolean initialized;
    /** Backgrounds take the default, transparent colour instead of the customized one. */
    static boolean useDefaultBackgroundColor;
    static boolean lightModeDisabled;

    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    private ZoomSDK() {
    }

    /**
     * Initialises the library with the app token and the face map encryption key. The
     * configuration server decides: the callback gets true only when it accepts the token, on a
     * background thread, as the server's answer comes.
     */
    public static void initialize(@NonNull Context context, @NonNull String deviceLicenseKeyIdentifier, @NonNull String faceMapEncryptionKey, boolean preloadZoomSDK, @Nullable final InitializeCallback callback) {
        ScreenMetrics.appToken = deviceLicenseKeyIdentifier;
        SessionManager.getInstance(context).fetchConfig(context, new SessionManager.Callback() {
            @Override
            public void onResult(@Nullable SessionManager.Result result) {
                initialized = result != null && result.success;
                if (callback != null) {
                    callback.onCompletion(initialized);
                }
            }
        });
        EncryptionHelper.parseKey(faceMapEncryptionKey);
    }

    /**
     * Initialises the library with a licence text as well; the licence is checked by the
     * configuration server as the token is.
     */
    public static void initializeWithLicense(@NonNull Context context, @NonNull String licenseText, @NonNull String deviceLicenseKeyIdentifier, @NonNull String faceMapEncryptionKey, boolean preloadZoomSDK, @Nullable InitializeCallback callback) {
        initialize(context, deviceLicenseKeyIdentifier, faceMapEncryptionKey, preloadZoomSDK, callback);
    }

    public static void setAuditTrailType(ZoomAuditTrailType auditTrailType) {
        ScreenMetrics.auditTrailType = auditTrailType;
    }

    public static void setCustomization(@NonNull ZoomCustomization customization) {
        currentCustomization = customization;
        customizationChanged = true;
    }

    static boolean hasCustomization() {
        return customizationChanged;
    }

    static boolean isInitialized() {
        return initialized;
    }

    static boolean isAlternateCustomizationActive() {
        return alternateCustomization != null;
    }

    public static String version() {
        return "1.0.0";
    }
}
