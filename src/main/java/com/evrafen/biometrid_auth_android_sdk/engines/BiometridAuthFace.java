package com.evrafen.biometrid_auth_android_sdk.engines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.http.AnalyzeFace;
import com.evrafen.biometrid_auth_android_sdk.http.AuthenticationFlow;
import com.evrafen.biometrid_auth_android_sdk.http.FindFaceProperties;
import com.evrafen.biometrid_auth_android_sdk.http.FindUserByFace;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;
import com.evrafen.biometrid_auth_android_sdk.liveness.LivenessCustomisation;
import com.evrafen.biometrid_auth_android_sdk.liveness.LivenessSurface;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for face requests and liveness state. It keeps the last liveness ID and result between
 * the liveness screen and later requests.
 */
public class BiometridAuthFace {

    private static BiometridAuthFace sInstance = null;
    private static final String UNINITIALISED_EXCEPTION_MESSAGE = "ERROR: BiometridLibrary Not mInitialized";
    private String mLivenessId;
    private LivenessValidationResult mLivenessResult = null;

    /**
     * Throws IllegalStateException until BiometridAuth is initialised. Synchronized so the first
     * concurrent callers share one instance.
     */
    public static synchronized BiometridAuthFace getInstance() {
        if (!BiometridAuth.getInstance().isInit())
            throw new IllegalStateException(UNINITIALISED_EXCEPTION_MESSAGE);
        if(sInstance == null)
            sInstance = new BiometridAuthFace();
        return sInstance;
    }

    /**
     * Front End call to a backend endpoint that returns a face analysis
     * @param userGuid - GUID of an created user
     * @param photoPath - path of the face photo
     * @param sessionType - type of the session
     * @param callback - get data or error in callback
     */
    public void analyzeFace(@NonNull String userGuid, String photoPath, @NonNull SessionType sessionType, @NonNull AuthFaceCallback callback) {
        // isInternetAvailable in this class always returns true, so the NO_INTERNET branch in each
        // request method here never runs.
        if (isInternetAvailable()) {
            // The path is built from userGuid and the session type name. For example, "abc" with a
            // session named "enroll" gives "users/abc/dialogue/enroll/face". userGuid goes in
            // unescaped, so a '/' in it changes the path.
            String endPoint = "users/" + userGuid + "/dialogue/" + sessionType.getName() + "/face";
            AnalyzeFace analyzeFace = new AnalyzeFace(BiometridAuth.getInstance().getRestApiURL(), endPoint, photoPath, sessionType, callback);
            analyzeFace.execute();
        }
        else {
            callback.analyzeFaceCallback(false, null, null, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Called to get the authentication flow for the present user.
     * @param userGuid - GUID of the user
     * @param callback - get data or error in callback
     */
    public void getAuthenticationFlow(@NonNull String userGuid, @NonNull AuthFaceCallback callback) {
        if (isInternetAvailable()) {
            String endPoint = "users/" + userGuid + "/custom/process/flow";
            AuthenticationFlow authenticationFlow = new AuthenticationFlow(BiometridAuth.getInstance().getRestApiURL(), endPoint, callback);
            authenticationFlow.execute();
        }
        else {
            callback.authFlowCallback(false, null, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Front End call to find a user from a face biometric
     * @param photoPath - path of the face photo
     * @param callback - get data or error in callback
     */
    public void findUserByFace(@NonNull String photoPath, @NonNull AuthFaceCallback callback) {
        if (isInternetAvailable()) {
            FindUserByFace findUserByFace = new FindUserByFace(BiometridAuth.getInstance().getRestApiURL(), "users/find-by-face", photoPath, callback);
            findUserByFace.execute();
        }
        else {
            callback.findUserByFaceCallback(false, null, null, Errors.NO_INTERNET);
        }
    }


    /**
     * Front End call to get face properties
     * @param photoPath - path of the face photo
     * @param callback - get data or error in callback
     */
    public void findFaceProperties(@NonNull String photoPath, @NonNull AuthFaceCallback callback) {
        if (isInternetAvailable()) {
            FindFaceProperties findFaceProperties = new FindFaceProperties(BiometridAuth.getInstance().getRestApiURL(), "users/find-face-properties", photoPath, callback);
            findFaceProperties.execute();
        }
        else {
            callback.findUserFacePropertiesCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Called to start liveness detection for validation of user face
     * @param biometridId - Biometrid ID (GUID of a user)
     * @param livenessCustomisation - Customize the camera and liveness UI
     * @param callback - activity that receives the result
     */
    public void startLivenessDetection(@NonNull String biometridId, LivenessCustomisation livenessCustomisation, AuthFaceCallback callback) {
        // The callback must be an Activity. It is used both as the launch context and as an intent
        // extra, so any other implementation throws ClassCastException here.
        Intent livenessSurface = new Intent((Activity) callback, LivenessSurface.class);
        livenessSurface.putExtra("biometrid_id", biometridId);
        livenessSurface.putExtra("customisation", livenessCustomisation);
        // putExtra accepts the callback only if the Activity is Serializable or Parcelable;
        // otherwise this overload does not compile or resolve at runtime.
        livenessSurface.putExtra("context", callback);
        ((Activity) callback).startActivity(livenessSurface);
    }


    public String getLivenessId() {
        return mLivenessId;
    }

    public void setLivenessId(String livenessId) {
        this.mLivenessId = livenessId;
    }

    /**
     * Returns null until setLivenessResult has been called, and keeps the last value until it is
     * overwritten.
     */
    public LivenessValidationResult fetchLivenessResult() {
        return mLivenessResult;
    }

    public void setLivenessResult(LivenessValidationResult livenessResult) {
        this.mLivenessResult = livenessResult;
    }

    /**
     * Same as the document variant but with JPEG quality 45, which gives smaller output. A path
     * that does not decode gives a null bitmap and an NPE.
     */
    public byte[] compressImage(String realPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap src = BitmapFactory.decodeFile(realPath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 45, baos);
        return baos.toByteArray();
    }

    /**
     * Rotates by degrees around the origin. createBitmap returns a new bitmap whose bounds
     * fit the rotated image, so 90 or 270 swap width and height. filter=true smooths the result.
     */
    private Bitmap rotate(Bitmap bitmap, int degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Maps data.message to a status. Returns null if "data" is missing (JSONException is caught)
     * or if message is absent. Any unknown message maps to ProblemOccurred.
     */
    @Nullable public FaceResponseStatus evaluateResponseStatus(@NonNull JSONObject response) {
        FaceResponseStatus responseStatus = null;
        try {
            JSONObject data = response.getJSONObject("data");
            String messageData = data.has("message") ? data.getString("message") : null;
            if (messageData != null) {
                switch (messageData) {
                    // The success variants for recognition, adaptation and enrollment all collapse
                    // into a single status.
                    case "FACE_RECOGNIZED_WITH_SUCCESS":
                    case "FACE_ADAPTED_WITH_SUCCESS":
                    case "FACE_ENROLLED_WITH_SUCCESS":
                        responseStatus = FaceResponseStatus.SessionCompletedWithSuccess;
                        break;
                    case "FACE_RECOGNITION_FAILED":
                    case "FACE_ADAPT_FAILED":
                    case "FACE_ENROLLMENT_FAILED":
                        responseStatus = FaceResponseStatus.SessionFailed;
                        break;
                    case "FACE_ALREADY_ENROLLED":
                        responseStatus = FaceResponseStatus.FaceAlreadyEnrolled;
                        break;
                    case "FACE_ALREADY_DETECTED_ON_GALLERY":
                        responseStatus = FaceResponseStatus.FaceAlreadyDetectedOnGallery;
                        break;
                    case "ENROLL_USER_FACE_FIRST":
                        responseStatus = FaceResponseStatus.FaceNotEnrolled;
                        break;
                    case "REQUEST_LIMIT_REACHED":
                        responseStatus = FaceResponseStatus.RequestLimitReached;
                        break;
                    case "NO_FACE_ENGINE_CONFIGURATION_AVAILABLE":
                        responseStatus = FaceResponseStatus.NoFaceConfigurationFound;
                        break;
                    default:
                        responseStatus = FaceResponseStatus.ProblemOccurred;
                        break;
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return responseStatus;
    }

    /**
     * Re-encodes as JPEG at quality 50 and then as Base64. NO_WRAP omits line breaks so the result
     * can be embedded in JSON as a single string.
     */
    public String convertPathToBase64(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, bao);
        return Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
    }

    private boolean isInternetAvailable() {
        return true;
    }
}
