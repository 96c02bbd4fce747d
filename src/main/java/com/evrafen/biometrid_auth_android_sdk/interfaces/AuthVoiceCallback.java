package com.evrafen.biometrid_auth_android_sdk.interfaces;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Interface between Biometrid API calls and the API user
 * <p>
 * This callback will return the result of Voice related calls
 */
public interface AuthVoiceCallback {

    /**
     * This will return the result oh whole process.
     * Used by referentially flow FaceB2B.authVoiceFlow()
     *
     * @param success       was analysis successful
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void authFlowCallback(boolean success, Engine mode, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of voice initialization
     *
     * @param success       is voice initialization
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void authVoiceInitCallback(boolean success, SessionType mode, String message, @Nullable JSONObject response, @Nullable Errors engineMessage);

    /**
     * This will return a voice recorded
     *
     * @param success  is voice recorded successful
     * @param response servers response
     * @param message  additional data for error catching in case of failure
     */
    void authRecordAudioCallback(boolean success, @Nullable String response, @Nullable Errors message);

    /**
     * This will return voice submitted
     *
     * @param engineMessage additional data for error catching in case of failure
     */
    void authSubmitAudioCallback(boolean success, SessionType mode, VoiceResponseStatus response, String message, @Nullable JSONObject result, @Nullable Errors engineMessage);

    /**
     * This will return the result of restart session call
     *
     * @param success       is restart session successful
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void restartSessionCallback(boolean success, JSONObject response, Errors engineMessage);

}
