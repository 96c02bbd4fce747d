package com.evrafen.biometrid_auth_android_sdk.interfaces;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Interface between Biometrid API calls and the API user
 * <p>
 * This callback will return the result of Facial related calls
 */
public interface AuthFaceCallback extends Serializable {

    /**
     * This will return the result oh whole process.
     * Used by referentially flow FaceB2B.authFaceFlow()
     *
     * @param success       was analysis successful
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void authFlowCallback(boolean success, Engine mode, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of the face in the image being analysed
     *
     * @param success       is the face in the image valid
     * @param response      servers response
     * @param engineMessage additional data for error catching in case of failure
     */
    void analyzeFaceCallback(boolean success, SessionType mode, FaceResponseStatus faceResponse, JSONObject response, Errors engineMessage);

    /**
     * This will return the result of the face being searched for
     *
     * @param success is the same face found
     * @param userID  user's id
     */
    void findUserByFaceCallback(boolean success, String userID, JSONObject result, Errors engineMessage);

    /**
     * This will return the result of the face properties being searched for
     *
     * @param success is the same face found
     * @param result  user's face propenries ID
     */
    void findUserFacePropertiesCallback(boolean success, JSONObject result, Errors engineMessage);

    /**
     * This will return the result of the liveness check
     *
     * @param success                      is the liveness successful
     * @param facepropertiesAuditTrailJpeg is the main audit trail for Liveness check
     * @param errorMessage                 reason for failure. Will be present in failed check
     */
    void livenessDetectionResult(boolean success, @Nullable String facepropertiesAuditTrailJpeg,
                                 LivenessResultStatus result, @Nullable Errors errorMessage);

    /**
     * Reports the outcome of restarting a face session. Declared without nullability annotations,
     * so implementers should not assume result or engineMessage are present on failure.
     */
    void restartSessionCallback(boolean success, JSONObject result, Errors engineMessage);

}
