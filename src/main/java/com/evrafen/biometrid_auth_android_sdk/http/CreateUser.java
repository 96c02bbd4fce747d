/*
 * Creates a user on the server on a background thread: doInBackground builds a POST to mDomain +
 * mURL with the REST key and secret headers and a JSON body from generateBody, runs it
 * synchronously, and reports through AuthUserCallback.createUserCallback. The task result is
 * always null, so the outcome reaches the caller only through the callback. The callback object is
 * also cast to the Android Context for the shared client, so it must be both.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateUser extends AsyncTask<Void, Void, JSONObject> {

    private String mDomain;
    private String mURL;
    private String mReferenceId;
    private String mAppToken;
    /**
     * Receives every outcome. It is cast to Context before any request is sent, so a callback that
     * is not a Context throws ClassCastException at that point.
     */
    private AuthUserCallback mContext;

    public CreateUser(String domainName, String url, String referenceID, String appToken, AuthUserCallback context) {
        this.mDomain = domainName;
        this.mURL = url;
        this.mReferenceId = referenceID;
        this.mAppToken = appToken;
        this.mContext = context;
    }

    /**
     * Leaves the app token null. doInBackground turns it into an empty string, so the body still
     * carries an app_token key.
     */
    public CreateUser(String domainName, String url, String referenceID, AuthUserCallback context) {
        this.mDomain = domainName;
        this.mURL = url;
        this.mReferenceId = referenceID;
        this.mAppToken = null;
        this.mContext = context;
    }

    @Nullable
    @Override
    public JSONObject doInBackground(Void... voids) {
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        if (mAppToken == null) {
            mAppToken = "";
        }

        try {
            Request request = new Request.Builder()
                    .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                    .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                    .url(mDomain + mURL)
                    .post(generateBody())
                    .build();

            Response response = client.newCall(request).execute();

            ResponseBody body = response.body();
            // requireNonNull, JSON parsing and the key lookups below all throw inside this try, so
            // any of them ends in the generic failure callback with no JSON.
            Objects.requireNonNull(body);
            String stringResponse = body.string();
            JSONObject jsonObject = new JSONObject(stringResponse);

            //Check the status of the API call
            if (jsonObject.getBoolean("status")) {
                // Success requires data.id. Without it the exception falls to the catch, and the
                // caller sees a failure instead of a user id.
                String userId = jsonObject.getJSONObject("data").getString("id");
                mContext.createUserCallback(true, userId, jsonObject, null); //Success result
            } else {
                mContext.createUserCallback(false, null, jsonObject, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (Exception e) {
            mContext.createUserCallback(false, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    private RequestBody generateBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("reference_id", mReferenceId);
            jsonObject.put("app_token", mAppToken);
            // generateBody runs while the request is built, inside doInBackground's try. A null MAC
            // address therefore makes requireNonNull throw into its catch, and the caller gets the
            // generic failure.
            String macAddress = BiometridAuth.getInstance().getMacAddress();
            Objects.requireNonNull(macAddress);
            jsonObject.put("mac_address", macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
    }

}
