/*
 * Sends the app token to the server in a PATCH request with a JSON body {"app_token": token}. It
 * passes the reply's own "status" straight to refreshTokenCallback. The error argument is null
 * whenever a reply was parsed, even if that status is false. Network or parse failures report
 * false with no reply and SOME_PROBLEM_OCCURRED.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTokenRefresh extends AsyncTask<Void, Void, JSONObject> {

    private String mDomain, mURL, mAppToken;
    private AuthUserCallback mContext;

    public UserTokenRefresh(String domain, String url, String appToken, AuthUserCallback context) {
        mDomain = domain;
        mURL = url;
        mAppToken = appToken;
        mContext = context;
    }

    @Override
    public @Nullable JSONObject doInBackground(Void... params) {

        // The callback must also be a Context, or this cast throws before any request is made.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        // This must run before generateBody. Android's JSONObject.put with a null value removes
        // the key, so a null token would otherwise send {} instead of {"app_token":""}.
        if(mAppToken == null) mAppToken = "";

        Request request = new Request.Builder()
                .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .url(mDomain + mURL )
                .patch(generateBody())
                .build();

        Response response;
        try {
            response = client.newCall(request).execute();
            try {
                JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                // A reply without a "status" key throws JSONException here, and the inner catch
                // turns it into a failure.
                mContext.refreshTokenCallback(jsonObject.getBoolean("status"), jsonObject,null);
            } catch (JSONException e) {
                // Parse and IO failures are reported as a failure with no reply.
                e.printStackTrace();
                mContext.refreshTokenCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mContext.refreshTokenCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    //Prepare Request Body
    private RequestBody generateBody(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_token", mAppToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
    }
}
