package com.evrafen.biometrid_auth_android_sdk.interfaces;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse;

import org.json.JSONObject;

/**
 * Interface between Biometrid API calls and the API user
 * <p>
 * This callback will return the result of User management calls like creating and deleting user
 */
public interface AuthUserCallback {

    /**
     * This will return the result of user creation by userID
     *
     * @param success       success
     * @param id            new user's ID
     * @param engineMessage additional data for error catching in case of failure
     */
    void createUserCallback(boolean success, String id, JSONObject response, Errors engineMessage);

    /**
     * This will return the available languages
     *
     * @param success       success
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void availableLanguagesCallback(boolean success, JSONObject response, Errors engineMessage);

    /**
     * This will return the user status data
     *
     * @param success       success
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void userStatusCallback(boolean success, EnrollStatusResponse enrollStatusResponse, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of user deletion
     *
     * @param success       success
     * @param engineMessage additional data for error catching in case of failure
     */
    void deleteUserCallback(boolean success, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of refreshing JWT token
     *
     * @param success       success
     * @param engineMessage additional data for error catching in case of failure
     */
    void refreshTokenCallback(boolean success, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of a deleteEngine call
     *
     * @param success       success
     * @param engineMessage additional data for error catching in case of failure
     */
    void deleteEngineCallback(boolean success, JSONObject response, Errors engineMessage);

    /**
     * Reports the outcome of a whole authentication flow to a user-management caller, with mode
     * naming the engine that ran. The signature matches AuthFaceCallback and AuthVoiceCallback, so
     * one class can implement all three with a single method.
     */
    void authFlowCallback(boolean success, Engine mode, JSONObject result, Errors engineMessage);

    /**
     * Reports the outcome of restarting a session. The signature is the same as the face and voice
     * versions, so a class implementing several callbacks shares one body for all of them.
     */
    void restartSessionCallback(boolean success, JSONObject result, Errors engineMessage);
}
