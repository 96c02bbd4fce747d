/*
 * Sends the app token to mDomain + mURL as a PATCH with the REST key and secret headers and the
 * JSON body {"app_token": ...}. It then reports through AuthUserCallback.refreshTokenCallback
 * based on the reply's status flag. Both the true and false cases pass the full reply, and only
 * the false case adds the generic error. I/O and JSON errors are printed in separate catch blocks,
 * and each is reported as a failure with no reply.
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
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshAppToken extends AsyncTask<Void, Void, JSONObject> {

    private String mDomain;
    private String mURL;
    private String mAppToken;
    /**
     * Cast to Context to set up the client, so it must be a Context too.
     */
    private AuthUserCallback mContext;

    public RefreshAppToken(String domainName, String url, String appToken, AuthUserCallback context) {
        this.mDomain = domainName;
        this.mURL = url;
        this.mAppToken = appToken;
        this.mContext = context;
    }

    @Nullable
    @Override
    public JSONObject doInBackground(Void... voids) {

        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        // A null token becomes an empty string, so the body is {"app_token":""} rather than {},
        // since JSONObject.put with a null value removes the key.
        if (mAppToken == null) {
            mAppToken = "";
        }

        Request request = new Request.Builder()
                .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .url(mDomain + mURL)
                .patch(generateBody())
                .build();

        try {
            Response response = client.newCall(request).execute();
            // The inner try handles JSON problems once the call has returned. A
            // NullPointerException from requireNonNull is caught by neither block.
            try {
                ResponseBody body = response.body();
                Objects.requireNonNull(body);
                String stringResponse = body.string();
                JSONObject jsonObject = new JSONObject(stringResponse);

                if (jsonObject.getBoolean("status")) {
                    mContext.refreshTokenCallback(true, jsonObject, null); //Success result
                } else {
                    mContext.refreshTokenCallback(false, jsonObject, Errors.SOME_PROBLEM_OCCURRED);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mContext.refreshTokenCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mContext.refreshTokenCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    private RequestBody generateBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("app_token", mAppToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is the only field in the body.
        return RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
    }

}
