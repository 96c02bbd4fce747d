package com.evrafen.biometrid_auth_android_sdk.liveness;

import com.evrafen.biometrid_auth_android_sdk.enums.Errors;

/**
 * Interface between Liveness engine results
 * <p>
 * This callback will return if liveness can be processed and scan was successful
 */
public interface LivenessEngineCallback {

    /**
     * On success livenessToken carries the token to use for the engine. On failure it is null and
     * engineMessage explains why.
     */
    void livenessStatusCallback(boolean success, String livenessToken, Errors engineMessage);

    /**
     * Carries the server's liveness verdict. engineMessage is null when success is true.
     */
    void livenessVerificationCallback(boolean success, Errors engineMessage);

}
