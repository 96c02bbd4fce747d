package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContextWrapper;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthDocsCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthInitializationCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's caller in the tests: a Context, as the library casts its callbacks to one, that
 * takes every callback and hands each call to the test in order.
 */
public class Caller extends ContextWrapper implements AuthInitializationCallback, AuthUserCallback,
        AuthVoiceCallback, AuthFaceCallback, AuthDocsCallback {

    /** One callback: its name, success flag, reply, error and its one other value. */
    public static class Call {
        public final String name;
        public final boolean success;
        public final JSONObject json;
        public final Errors error;
        public final Object value;

        Call(String name, boolean success, JSONObject json, Errors error, Object value) {
            this.name = name;
            this.success = success;
            this.json = json;
            this.error = error;
            this.value = value;
        }
    }

    private final LinkedBlockingQueue<Call> calls = new LinkedBlockingQueue<>();

    public Caller() {
        super(RuntimeEnvironment.getApplication());
    }

    /** The next callback, which must have the given name. */
    public Call next(String name) throws InterruptedException {
        Call call = calls.poll(20, TimeUnit.SECONDS);
        assertNotNull("no callback " + name, call);
        assertEquals(name, call.name);
        return call;
    }

    private void add(String name, boolean success, JSONObject json, Errors error, Object value) {
        calls.add(new Call(name, success, json, error, value));
    }

    @Override public void authInitCallback(boolean success, String message, Errors error) { add("init", success, null, error, message); }
    @Override public void createUserCallback(boolean success, String id, JSONObject json, Errors error) { add("createUser", success, json, error, id); }
    @Override public void availableLanguagesCallback(boolean success, JSONObject json, Errors error) { add("languages", success, json, error, null); }
    @Override public void userStatusCallback(boolean success, EnrollStatusResponse status, JSONObject json, Errors error) { add("userStatus", success, json, error, status); }
    @Override public void deleteUserCallback(boolean success, JSONObject json, Errors error) { add("deleteUser", success, json, error, null); }
    @Override public void refreshTokenCallback(boolean success, JSONObject json, Errors error) { add("refreshToken", success, json, error, null); }
    @Override public void deleteEngineCallback(boolean success, JSONObject json, Errors error) { add("deleteEngine", success, json, error, null); }
    @Override public void authFlowCallback(boolean success, Engine mode, JSONObject json, Errors error) { add("flow", success, json, error, mode); }
    @Override public void restartSessionCallback(boolean success, JSONObject json, Errors error) { add("restart", success, json, error, null); }
    @Override public void authVoiceInitCallback(boolean success, SessionType mode, String prompt, JSONObject json, Errors error) { add("voiceInit", success, json, error, prompt); }
    @Override public void authRecordAudioCallback(boolean success, String path, Errors error) { add("record", success, null, error, path); }
    @Override public void authSubmitAudioCallback(boolean success, SessionType mode, VoiceResponseStatus status, String prompt, JSONObject json, Errors error) { add("submitAudio", success, json, error, status); }
    @Override public void analyzeFaceCallback(boolean success, SessionType mode, FaceResponseStatus status, JSONObject json, Errors error) { add("analyzeFace", success, json, error, status); }
    @Override public void findUserByFaceCallback(boolean success, String userId, JSONObject json, Errors error) { add("findUserByFace", success, json, error, userId); }
    @Override public void findUserFacePropertiesCallback(boolean success, JSONObject json, Errors error) { add("faceProperties", success, json, error, null); }
    @Override public void livenessDetectionResult(boolean success, String auditTrail, LivenessResultStatus result, Errors error) { add("liveness", success, null, error, result); }
    @Override public void validateDocCallback(boolean success, JSONObject json, Errors error) { add("validateDoc", success, json, error, null); }
    @Override public void validateEntityCallback(boolean success, JSONObject json, Errors error) { add("validateEntity", success, json, error, null); }
}
