package com.evrafen.biometrid_auth_android_sdk.interfaces;

import com.evrafen.biometrid_auth_android_sdk.enums.Errors;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Interface between Biometrid API calls and the API user
 * <p>
 * This callback will return the result of Docs related calls
 */
public interface AuthDocsCallback {

    /**
     * This will return the result oh the Doc's analysis
     *
     * @param success       was analysis successful
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void validateDocCallback(boolean success, @Nullable JSONObject response, @Nullable Errors engineMessage);

    /**
     * This will return the result of the Entity verification
     *
     * @param success       was analysis successful
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void validateEntityCallback(boolean success, @Nullable JSONObject response, @Nullable Errors engineMessage);

}
