/*
 * Sends a DELETE to mDomain + mUrl with the REST key and secret headers, and a JSON body that
 * holds the language key only when a Language was given. The parsed reply goes to
 * AuthUserCallback.deleteEngineCallback, flagged by its status field. Network and parse errors
 * are reported as a failure with no reply. The varargs urls passed to execute are not read.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is used to delete an engine
 */
public class DeleteEngine extends AsyncTask<String, Void, JSONObject> {

    @Nullable
    private Language mLanguage;
    /**
     * Cast to Context to set up the client, so it must fill both roles. The later null check
     * guards only the callback call.
     */
    private AuthUserCallback mContext;
    private String mDomain;
    private String mUrl;

    /**
     * Without a language, generateBody sends the empty object {}.
     */
    public DeleteEngine(String domain, String url, AuthUserCallback callback) {
        this.mContext = callback;
        this.mDomain = domain;
        this.mUrl = url;
    }

    public DeleteEngine(String domain, String url, Language language, AuthUserCallback callback) {
        this.mContext = callback;
        this.mDomain = domain;
        this.mUrl = url;
        this.mLanguage = language;
    }

    @Nullable
    @Override
    protected JSONObject doInBackground(final String... urls) {
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .url(mDomain + mUrl)
                .delete(generateBody())
                .build();

        try {
            Response response = client.newCall(request).execute();
            // A reply that is not JSON raises JSONException, which is reported as a failure with no
            // reply.
            JSONObject object = new JSONObject(response.body().string());
            if (mContext != null) {
                if (object.getBoolean("status"))
                    mContext.deleteEngineCallback(true, object, null);
                else
                    mContext.deleteEngineCallback(false, object, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException | JSONException exception) {
            exception.printStackTrace();
            if (mContext != null)
                mContext.deleteEngineCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    /**
     * This will generate body
     *
     * @return body
     */
    private RequestBody generateBody() {
        JSONObject jsonObject = new JSONObject();
        // Example: a Language whose getKey() returns k yields the body {"language":k}. With
        // mLanguage null the body stays {}.
        if (mLanguage != null) {
            try {
                jsonObject.put("language", mLanguage.getKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
    }
}
