/*
 * Issues a GET to mDomain + mURL with the REST key and secret headers; it is a GET because no
 * method is set and that is the builder's default. The parsed reply goes to whichever callback the
 * chosen constructor stored. Each constructor sets exactly one of the three callback fields, so
 * only one branch in report can fire, with success true for a 2xx reply. Non-2xx replies,
 * network failures and bodies that are not JSON are reported to it as a failure with no reply.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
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

public class RestartSession extends AsyncTask<String, Void, Void> {

    private String mDomain;
    private String mURL;
    private AuthUserCallback apiUserCallback;
    private AuthFaceCallback apiFaceCallback;
    private AuthVoiceCallback apiVoiceCallback;

    public RestartSession(String domainName, String url, AuthUserCallback apiCallback) {
        this.mDomain = domainName;
        this.mURL = url;
        this.apiUserCallback = apiCallback;
    }

    public RestartSession(String domainName, String url, AuthFaceCallback apiCallback) {
        this.mDomain = domainName;
        this.mURL = url;
        this.apiFaceCallback = apiCallback;
    }

    public RestartSession(String domainName, String url, AuthVoiceCallback apiCallback) {
        this.mDomain = domainName;
        this.mURL = url;
        this.apiVoiceCallback = apiCallback;
    }


    @Nullable
    @Override
    public Void doInBackground(String... strings) {

        // A plain OkHttpClient is used here instead of NetworkSecuritySettings, so no callback
        // needs to be a Context.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(mDomain + mURL)
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .build();

        try {
            Response response = client.newCall(request).execute();

            // Turns an HTTP error, for example a 500, into an IOException so it takes the same
            // failure path as a network failure.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            String responseVal = response.body().string();
            JSONObject responseJson = new JSONObject(responseVal);

            report(true, responseJson, null);

        } catch (IOException | JSONException exception) {
            exception.printStackTrace();
            report(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    private void report(boolean success, @Nullable JSONObject reply, @Nullable Errors error) {
        // Checked in user, face, voice order. If all three are null, for example after passing
        // a null callback, the outcome is discarded.
        if (apiUserCallback != null) {
            apiUserCallback.restartSessionCallback(success, reply, error);
        } else if (apiFaceCallback != null) {
            apiFaceCallback.restartSessionCallback(success, reply, error);
        } else if (apiVoiceCallback != null) {
            apiVoiceCallback.restartSessionCallback(success, reply, error);
        }
    }
}
