/*
 * Starts a voice dialogue: a JSON body with the voice engine's language key is posted to the
 * joined domain and path, and the JSON reply is read. The outcome goes to the AuthVoiceCallback
 * from the worker thread. On a true "status", the optional prompt code is given to the voice
 * engine as the audio file name before the success callback runs. The task's own result is always
 * null.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StartDialogue extends AsyncTask<Void, Void, VoiceResponseStatus> {

    private String mDomain, mURL;
    private SessionType mSessionType;
    private AuthVoiceCallback mContext;

    StartDialogue(String domain, String url, SessionType sessionType, AuthVoiceCallback context) {
        mDomain = domain;
        mURL = url;
        mSessionType = sessionType;
        mContext = context;
    }

    @Override
    public @Nullable VoiceResponseStatus doInBackground(Void... voids) {

        // The callback object is cast to Context to set up the client, so whatever is passed as
        // the callback must also be a Context. Otherwise this line throws ClassCastException
        // before the try block.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);
        // Domain and path are joined with no separator added, so one of them must carry the slash.
        Request request = new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .url(mDomain + mURL )
                .post(generateBody())
                .build();

        Response response;
        try {
            response = client.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            if(jsonObject.getBoolean("status")){
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing prompt code is stored as null. For example, data {"promptCode":"A1"}
                // sets the file name to "A1", while data {} sets it to null and passes null to the
                // callback.
                String promptCode = data.has("promptCode") ? data.getString("promptCode") : null;
                BiometridAuthVoice.getInstance().setAudioFileName(promptCode);
                mContext.authVoiceInitCallback(true, mSessionType ,promptCode, jsonObject, null);
            }else{
                mContext.authVoiceInitCallback(false, mSessionType,null,jsonObject,Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (Exception e) {
            // Catching Exception also covers a missing "status" or "data" key, a null body and
            // network failures. All of these are reported with no reply object.
            mContext.authVoiceInitCallback(false, mSessionType,null,null,Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    //Prepare Request Body
    private RequestBody generateBody(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", BiometridAuthVoice.getInstance().getLanguage().getKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
    }
}
