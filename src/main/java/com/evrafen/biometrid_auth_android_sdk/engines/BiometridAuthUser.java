package com.evrafen.biometrid_auth_android_sdk.engines;

import androidx.annotation.NonNull;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.http.AuthenticationFlow;
import com.evrafen.biometrid_auth_android_sdk.http.AvailableLanguages;
import com.evrafen.biometrid_auth_android_sdk.http.CreateUser;
import com.evrafen.biometrid_auth_android_sdk.http.DeleteEngine;
import com.evrafen.biometrid_auth_android_sdk.http.DeleteUser;
import com.evrafen.biometrid_auth_android_sdk.http.RefreshAppToken;
import com.evrafen.biometrid_auth_android_sdk.http.UserStatus;
import com.evrafen.biometrid_auth_android_sdk.http.UserTokenRefresh;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.io.IOException;

/**
 * Singleton for user lifecycle requests: creation, tokens, status, languages and deletion. Each
 * request checks connectivity by pinging before it starts its HTTP task.
 */
public class BiometridAuthUser {

    private static BiometridAuthUser sInstance = null;
    private static final String UNINITIALISED_EXCEPTION_MESSAGE = "ERROR: BiometridLibrary Not mInitialized";

    /**
     * Throws IllegalStateException until BiometridAuth is initialised. Synchronized so only one
     * instance is ever created.
     */
    public static synchronized BiometridAuthUser getInstance() {
        if (!BiometridAuth.getInstance().isInit())
            throw new IllegalStateException(UNINITIALISED_EXCEPTION_MESSAGE);
        if(sInstance == null)
            sInstance = new BiometridAuthUser();
        return sInstance;
    }

    /**
     * Called to create/register a new user with external user unique identifier
     * @param userGuid - external user unique identifier
     * @param callback - get data or error in callback
     */
    public void createUser(@NonNull String userGuid, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            // User creation needs a device MAC address; if none was obtained, the callback reports
            // DEVICE_NOT_SUPPORTED and no request is sent.
            if (BiometridAuth.getInstance().getMacAddress() != null) {
                CreateUser createUser = new CreateUser(BiometridAuth.getInstance().getRestApiURL(), "users", userGuid, callback);
                createUser.execute();
            } else {
                callback.createUserCallback(false, null, null, Errors.DEVICE_NOT_SUPPORTED);
            }
        }
        else callback.createUserCallback(false, null, null, Errors.NO_INTERNET);
    }

    /**
     * Called to create/register a new user with external user unique identifier
     * @param userGuid - external user unique identifier
     * @param language - language of the user
     * @param callback - get data or error in callback
     */
    public void createUser(@NonNull String userGuid, @NonNull String language, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            if (BiometridAuth.getInstance().getMacAddress() != null) {
                CreateUser createUser = new CreateUser(BiometridAuth.getInstance().getRestApiURL(), "users", userGuid, language, callback);
                createUser.execute();
            } else {
                callback.createUserCallback(false, null, null, Errors.DEVICE_NOT_SUPPORTED);
            }
        }
        else callback.createUserCallback(false, null, null, Errors.NO_INTERNET);
    }

    /**
     * Token refresh for a created User.
     * @param userGuid - GUID of a created user
     * @param token - api access key token
     * @param callback - get data or error in callback
     */
    public void refreshToken(String userGuid, String token, @NonNull AuthUserCallback callback) {
        // Errors here are reported through createUserCallback, not refreshTokenCallback. Callers
        // must handle that method to see failures from this path.
        if (isInternetAvailable()) {
            if (BiometridAuth.getInstance().getMacAddress() != null) {
                // Uses the same endpoint as refreshAppToken but goes through the UserTokenRefresh
                // task and also requires a MAC address.
                String endPoint = "users/" + userGuid + "/app-token/update";
                UserTokenRefresh refresh = new UserTokenRefresh(BiometridAuth.getInstance().getRestApiURL(), endPoint, token, callback);
                refresh.execute();
            } else {
                callback.createUserCallback(false, null, null, Errors.DEVICE_NOT_SUPPORTED);
            }
        }
        else callback.createUserCallback(false, null, null, Errors.NO_INTERNET);
    }

    /**
     * Gets the status of the user enrollment
     * @param userGuid - GUID of the user
     * @param callback - get data or error in callback
     */
    public void getUserStatus(@NonNull String userGuid, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            String endPoint = "users/" + userGuid + "/enroll/status";
            UserStatus userStatus = new UserStatus(BiometridAuth.getInstance().getRestApiURL(), endPoint, callback);
            userStatus.execute();
        }
        else {
            callback.userStatusCallback(false, null, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Called to get the authentication flow for the present user.
     * @param userGuid - GUID of the user
     * @param callback - get data or error in callback
     */
    public void getAuthenticationFlow(@NonNull String userGuid, @NonNull AuthUserCallback callback) {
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
     * Called to get the available voice languages for the user
     * @param userGuid - GUID of the user
     * @param callback - get data or error in callback
     */
    public void getAvailableLanguages(@NonNull String userGuid, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            String endPoint = "users/" + userGuid + "/voice/available-languages";
            AvailableLanguages availableLanguages = new AvailableLanguages(BiometridAuth.getInstance().getRestApiURL(), endPoint, callback);
            availableLanguages.execute();
        }
        else { callback.availableLanguagesCallback(false, null, Errors.NO_INTERNET); }
    }

    /**
     * Delete a user from the platform.
     * @param userGuid - GUID of the user
     * @param callback - get data or error in callback
     */
    public void deleteUser(@NonNull String userGuid, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            // The path is just the GUID under users/, for example "users/abc". An empty userGuid
            // gives "users/".
            String endPoint = "users/" + userGuid;
            DeleteUser deleteUser = new DeleteUser(BiometridAuth.getInstance().getRestApiURL(), endPoint, callback);
            deleteUser.execute();
        }
        else {  callback.deleteUserCallback(false, null, Errors.NO_INTERNET); }
    }

    /**
     * Refresh a user app token.
     * @param userGuid - GUID of the user
     * @param token - api access key
     * @param callback - get data or error in callback
     */
    public void refreshAppToken(@NonNull String userGuid, @NonNull String token, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            String endPoint = "users/" + userGuid + "/app-token/update";
            RefreshAppToken refreshAppToken = new RefreshAppToken(BiometridAuth.getInstance().getRestApiURL(), endPoint, token, callback);
            refreshAppToken.execute();
        }
        else {
            callback.refreshTokenCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Delete an existing user engine enroll.
     * @param userGuid - GUID of an created user
     * @param engine - engine to delete
     * @param callback - get data or error in callback
     */
    public void deleteEngineEnroll(@NonNull String userGuid, @NonNull Engine engine, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            // The engine name selects the path segment. For example, user "abc" and an engine
            // named "voice" give "users/abc/voice/delete".
            String endPoint = "users/" + userGuid + "/" + engine.getName() + "/delete";
            DeleteEngine deleteEngine = new DeleteEngine(BiometridAuth.getInstance().getRestApiURL(), endPoint, callback);
            deleteEngine.execute();
        }
        else {
            callback.deleteEngineCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Delete an existing user engine enroll.
     * @param userGuid - GUID of an created user
     * @param engine - engine to delete
     * @param language - Language supported by the user
     * @param callback - get data or error in callback
     */
    public void deleteEngineEnroll(@NonNull String userGuid, @NonNull Engine engine, @NonNull Language language, @NonNull AuthUserCallback callback) {
        if (isInternetAvailable()) {
            String endPoint = "users/" + userGuid + "/" + engine.getName() + "/delete";
            DeleteEngine deleteEngine = new DeleteEngine(BiometridAuth.getInstance().getRestApiURL(), endPoint, language, callback);
            deleteEngine.execute();
        }
        else {
            callback.deleteEngineCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Blocks the calling thread for the whole ping, so calling this on the main thread can stall
     * the UI. Any exception is treated as offline.
     */
    private boolean isInternetAvailable() {
        try {
            Process ipProcess = Runtime.getRuntime().exec("ping -c 1 google.com");
            int exitValue = ipProcess.waitFor();
            ipProcess.destroy(); // closes its streams
            return exitValue == 0;
        }
        catch (InterruptedException | IOException e) { e.printStackTrace(); }
        return false;
    }
}
