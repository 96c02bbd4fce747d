/*
 * Sends a DELETE with no body to mDomain + mUrl, with the REST key and secret headers. It then
 * reports through AuthUserCallback.deleteUserCallback according to the reply's status flag.
 * Network and JSON errors are printed and reported as a failure with no reply, and the task
 * result is always null.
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
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is used to delete user
 */
public class DeleteUser extends AsyncTask<String, Void, JSONObject> {

    /**
     * Must also be a Context, since doInBackground casts it to build the client.
     */
    private AuthUserCallback mContext;
    private String mDomain;
    private String mUrl;

    public DeleteUser(String domain, String url, AuthUserCallback callback) {
        this.mContext = callback;
        this.mDomain = domain;
        this.mUrl = url;
    }

    @Nullable
    @Override
    protected JSONObject doInBackground(final String... urls) {
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);


        Request request = new Request.Builder()
                .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .url(mDomain + mUrl)
                .delete()
                .build();

        try {
            Response response = client.newCall(request).execute();

            ResponseBody body = response.body();
            // A null body makes requireNonNull throw NullPointerException. The catch below does
            // not cover that type, so it escapes doInBackground.
            Objects.requireNonNull(body);
            String stringResponse = body.string();
            JSONObject jsonObject = new JSONObject(stringResponse);
            //Check the status of the API call
            if (jsonObject.getBoolean("status")) {
                mContext.deleteUserCallback(true, jsonObject, null); //Success result
            } else {
                // On a false status the reply JSON is dropped, and the caller gets only the
                // generic error.
                mContext.deleteUserCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException | JSONException exception) {
            exception.printStackTrace();
            mContext.deleteUserCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }
}
