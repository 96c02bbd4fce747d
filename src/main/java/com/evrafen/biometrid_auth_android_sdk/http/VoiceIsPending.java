/*
 * Checks whether a voice dialogue is already pending for a session, and either reports it or
 * starts a new one. A GET to the joined domain and path returns a JSON reply. If "status" is true
 * and "data" is present, the pending prompt code is stored in the voice engine and reported
 * through authVoiceInitCallback. If "status" is true without "data", a StartDialogue task is
 * launched with the same session type and callback, so the init result comes from that task
 * instead. A false status or any error reports failure through the same callback.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceIsPending extends AsyncTask<String, Void, Void> {
    private String mDomain, mURL, mId;
    private AuthVoiceCallback mContext;
    private SessionType mSessionType;

    //Constructor
    public VoiceIsPending(String domain, String url, String userId, SessionType sessionType,AuthVoiceCallback context) {
        mDomain = domain;
        mURL = url;
        mId = userId;
        mContext = context;
        mSessionType = sessionType;
    }

    @Override
    protected @Nullable Void doInBackground(String... strings) {
        // The callback must also be a Context, or this cast throws before the try block.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .url(mDomain + mURL )
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .build();

        try {
            Response response = client.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            if(jsonObject.getBoolean("status")){
                // The presence of "data" is what separates a pending dialogue from none. An empty
                // "data" object still counts as pending, and it reports a null prompt code.
                if(jsonObject.has("data")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    String promptCode = data.has("promptCode") ? data.getString("promptCode") : null;
                    BiometridAuthVoice.getInstance().setAudioFileName(promptCode);
                    mContext.authVoiceInitCallback(true, mSessionType ,promptCode, jsonObject, null);
                }else {
                    // The path has no leading slash and is joined to the REST API base URL. For
                    // example, user id "42" gives "users/42/dialogue/<session name>/voice", where
                    // the session part is the session type's getName value.
                    String endpoint = "users/" + mId + "/dialogue/" + mSessionType.getName() + "/voice";
                    // This call returns at once, and doInBackground finishes without calling the
                    // callback on this path. The new task's callback call is the only init result
                    // the caller gets here.
                    new StartDialogue(BiometridAuth.getInstance().getRestApiURL(), endpoint, mSessionType, mContext).execute();
                }
            }else{
                mContext.authVoiceInitCallback(false, mSessionType,null,jsonObject,Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException | JSONException e) {
            // Network and JSON errors are reported as a failure with no reply.
            e.printStackTrace();
            mContext.authVoiceInitCallback(false, mSessionType, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }
}
