/*
 * Fetches the languages available for the UI with a GET request carrying the API key and secret
 * headers. The client comes from NetworkSecuritySettings, and the outcome goes to
 * availableLanguagesCallback. The task itself returns nothing useful.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")

public class AvailableLanguages extends AsyncTask<String, Void, Void> {

    private String mDomain;
    private String mURL;
    private AuthUserCallback mContext;

    public AvailableLanguages(String domain, String url, AuthUserCallback context) {
        this.mDomain = domain;
        this.mURL = url;
        this.mContext = context;
    }

    @Nullable
    @Override
    public Void doInBackground(String... params) {
        // The callback is cast to Context, so it must also be a Context, or a ClassCastException
        // is thrown before the request.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .url(mDomain + mURL)
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .build();

        try {
            ResponseBody body = client.newCall(request).execute().body();
            Objects.requireNonNull(body);
            String resp = body.string();
            JSONObject jsonBody = new JSONObject(resp);

            // A false status still passes the parsed JSON so the caller can inspect the reply;
            // only transport or parse errors give null.
            if (jsonBody.getBoolean("status"))
                mContext.availableLanguagesCallback(true, jsonBody, null);
            else
                mContext.availableLanguagesCallback(false, jsonBody, Errors.SOME_PROBLEM_OCCURRED);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mContext.availableLanguagesCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        // Always null; the callback above, which runs on the worker thread, is the only result
        // channel.
        return null;
    }
}
