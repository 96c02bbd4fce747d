package com.evrafen.biometrid_auth_android_sdk.interfaces;

import com.evrafen.biometrid_auth_android_sdk.enums.Errors;

import org.jetbrains.annotations.Nullable;

/**
 * Interface between Biometrid API calls and the API user
 * <p>
 * This callback will return the result of initialization call
 */
public interface AuthInitializationCallback {

    /**
     * This will return the result of initialization
     *
     * @param success is success
     * @param message empty if success, reason if not
     */
    void authInitCallback(boolean success, String message, @Nullable Errors engineMessage);

}
