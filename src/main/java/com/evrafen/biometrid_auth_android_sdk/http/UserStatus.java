/*
 * Fetches the user's enrollment status for each biometric engine with a GET request. It maps the
 * reply's "data" array into an EnrollStatusResponse and reports it through userStatusCallback from
 * the worker thread. Each array entry becomes one addInstance call. The server strings for engine
 * and language are mapped to enums by the two filter methods, which return null for unknown
 * values. A false "status" skips the array entirely and reports failure with the raw reply.
 * Network or parse errors report failure with no reply.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStatus extends AsyncTask<String, Void, JSONObject> {

    private String mDomain, mURL;
    private AuthUserCallback mContext;
    /**
     * Created once per task and filled by doInBackground. An AsyncTask runs only once, so entries
     * are not carried over between requests.
     */
    private EnrollStatusResponse mEnrollStatusResponse;


    //Constructor
    public UserStatus(String domain, String url, AuthUserCallback context) {
        mDomain = domain;
        mURL = url;
        mContext = context;
        mEnrollStatusResponse = new EnrollStatusResponse();
    }

    @Override
    public @Nullable JSONObject doInBackground(String... strings) {
        // The callback must also be a Context, or this cast throws before the try block.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .url(mDomain + mURL )
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .build();

        Response response;
        try {
            //Get enrollment status of each engine
            response = client.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            boolean status = jsonObject.getBoolean("status");

            // When status is false, an empty array stands in, so the loop below does nothing and
            // no "data" key is needed.
            JSONArray jsonArray = status ? jsonObject.getJSONArray("data") : new JSONArray();

            Engine engine;
            boolean enrolled;
            Language language;
            // For example,
            // [{"type":"voice","enrolled":true,"language":"pt"},{"type":"face","enrolled":false}]
            // adds (Voice, true, Portuguese) and then (Face, false, null). An entry missing "type"
            // or "enrolled" throws JSONException, and the partly filled response is never
            // delivered.
            for (int i = 0; i < jsonArray.length(); i++){
                engine = filterEngine(jsonArray.getJSONObject(i).getString("type"));
                enrolled = jsonArray.getJSONObject(i).getBoolean("enrolled");
                if(jsonArray.getJSONObject(i).has("language")){
                    language = filterLanguage(jsonArray.getJSONObject(i).getString("language"));
                    mEnrollStatusResponse.addInstance(engine, enrolled, language);
                }else {
                    mEnrollStatusResponse.addInstance(engine, enrolled, null);
                }
            }

            if(status){
                // The same EnrollStatusResponse instance built in the loop is handed over, along
                // with the raw reply.
                mContext.userStatusCallback(true, mEnrollStatusResponse, jsonObject,  null);
            }else{
                mContext.userStatusCallback(false,null,jsonObject, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException | JSONException e) {
            // Network and parse errors are reported as a failure with no reply.
            e.printStackTrace();
            mContext.userStatusCallback(false, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    //Map server engine and language values
    private Engine filterEngine(String engine) {
        // The match is exact and case-sensitive. For example, "voice" gives Voice, but "Voice" or
        // "fingerprint" fall through to null, and that null engine is still passed to addInstance.
        switch (engine) {
            case "voice":
                return Engine.Voice;
            case "face":
                return Engine.Face;
            case "document":
                return Engine.Document;
        }
        return null;
    }


    /**
     * Maps server language codes to the Language enum; anything else gives null.
     */
    private Language filterLanguage(String language) {
        switch (language){
            case "en":
                return Language.English;
            case "pt":
                return Language.Portuguese;
            case "es":
                return Language.Spanish;
        }
        return null;
    }
}
