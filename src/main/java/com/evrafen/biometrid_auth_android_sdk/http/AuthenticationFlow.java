/*
 * Asks the server which authentication flow applies and reports the first engine in it. The
 * request is a GET with the API key and secret headers. It uses a default OkHttpClient, so the
 * hostname and pin settings in NetworkSecuritySettings do not apply here. Whichever constructor
 * was used stores one callback type, and report forwards the outcome to it.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "deprecation"})
public class AuthenticationFlow  extends AsyncTask<String, Void, Engine> {
    private String mDomain;
    private String mURL;
    private AuthUserCallback mApiUserContext;
    private AuthFaceCallback mApiFaceContext;
    private AuthVoiceCallback mApiVoiceContext;

    // Each constructor sets exactly one callback field and leaves the other two null, which lets
    // report pick the target by null checks.
    public AuthenticationFlow(String domain, String url, AuthUserCallback context) {
        this.mDomain = domain;
        this.mURL = url;
        this.mApiUserContext = context;

    }

    public AuthenticationFlow(String domain, String url, AuthFaceCallback context) {
        this.mDomain = domain;
        this.mURL = url;
        this.mApiFaceContext = context;
    }

    public AuthenticationFlow(String domain, String url, AuthVoiceCallback context) {
        this.mDomain = domain;
        this.mURL = url;
        this.mApiVoiceContext = context;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public Engine doInBackground(String... args) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(mDomain + mURL)
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .build();

        Response response;
        try {
            response = client.newCall(request).execute();
            JSONObject jsonBody = new JSONObject(response.body().string());
            Engine engine = null;
            // data is read before status is checked, so a reply without data throws JSONException
            // and is reported as SOME_PROBLEM_OCCURRED.
            JSONObject data = jsonBody.getJSONObject("data");

            if (jsonBody.getBoolean("status")) {

                if (data.getJSONArray("flow").length() > 0) {
                    // Only the first flow step is mapped. For example, flow ["face","voice"] gives
                    // Engine.Face, while "document" or any other name leaves engine null, which is
                    // still reported as success.
                    switch (data.getJSONArray("flow").getString(0)) {
                        case "voice": engine = Engine.Voice; break;
                        case "face": engine = Engine.Face; break;
                    }
                }

                report(true, engine, jsonBody, null);
            }
            else {
                // A false status passes no JSON, unlike the success path, so the server's reply is
                // not available to the caller.
                report(false, null, null, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            report(false, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        // Results reach the caller only through report, which runs on the worker thread.
        return null;
    }

    /** Hands the outcome to whichever callback the chosen constructor stored. */
    private void report(boolean success, @Nullable Engine engine, @Nullable JSONObject json, @Nullable Errors error) {
        // If the single stored callback is null, no branch matches and the outcome is dropped
        // without notice.
        if (this.mApiUserContext != null)
            this.mApiUserContext.authFlowCallback(success, engine, json, error);
        else if (this.mApiFaceContext != null)
            this.mApiFaceContext.authFlowCallback(success, engine, json, error);
        else if (this.mApiVoiceContext != null)
            this.mApiVoiceContext.authFlowCallback(success, engine, json, error);
    }
}
