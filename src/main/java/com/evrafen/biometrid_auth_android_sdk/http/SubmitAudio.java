/*
 * Uploads a recorded voice sample as multipart form data: the audio file at the given path plus
 * the voice engine's language key. It then turns the JSON reply into one authSubmitAudioCallback
 * call. A true "status" stores the reply's optional prompt code in the voice engine, then reports
 * success. The status value comes from the voice engine's evaluateResponseStatus, so that method
 * decides the outcome the caller sees. A false "status" is logged and reported as ProblemOccurred
 * with the reply attached. Results travel only through the callback, and doInBackground returns
 * null.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAudio extends AsyncTask<Void, Void, VoiceResponseStatus> {

    private String mDomain;
    private String mURL, mAudioLocation;
    private AuthVoiceCallback mContext;
    private SessionType mSessionType;
    /**
     * Media type for the audio part. The file at mAudioLocation is sent as WAV bytes with this
     * type.
     */
    private MediaType mMediaType = MediaType.parse("audio/x-wav; charset=utf-8");

    //Constructor
    public SubmitAudio(String domain, String url, String audio, SessionType sessionType, AuthVoiceCallback context) {
        mDomain = domain;
        mURL = url;
        mSessionType = sessionType;
        mAudioLocation = audio;
        mContext = context;
    }

    @Override
    public @Nullable VoiceResponseStatus doInBackground(Void... voids) {
        // The callback must also be a Context, or this cast throws outside the try blocks.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);
        String boundary = "-------------" + System.currentTimeMillis();
        Request request = new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .addHeader("Content-type", "multipart/form-data; boundary="  + boundary)
                .url(mDomain + mURL)
                .post(generateBody())
                .build();

        Response response;
        try {
            // The audio file is read while the body is written during this call. A missing or
            // unreadable file therefore surfaces as an IOException and is reported through the
            // outer catch.
            response = client.newCall(request).execute();
            // JSON and IO failures are reported as a problem with no reply.
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if(jsonObject.getBoolean("status")){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // An absent "promptCode" is stored as null and passed on as null in the
                    // success callback.
                    String promptCode = data.has("promptCode") ? data.getString("promptCode") : null;
                    BiometridAuthVoice.getInstance().setAudioFileName(promptCode);
                    mContext.authSubmitAudioCallback(true, mSessionType ,
                            BiometridAuthVoice.getInstance().evaluateResponseStatus(jsonObject),
                            promptCode,
                            jsonObject, null);
                }else{
                    // On failure the server is expected to put a "data.message"; if it is absent,
                    // the JSONException is reported as a problem with no reply.
                    JSONObject errorObject = jsonObject.getJSONObject("data");
                    String errorMessage = errorObject.getString("message");
                    // The log tag is the HTTP status code. For example, a 400 reply with message
                    // "Bad Request" and data.message "no speech" logs tag "400" with text "Bad
                    // Request - no speech".
                    Log.e(String.valueOf(response.code()), response.message() + " - " + errorMessage);
                    mContext.authSubmitAudioCallback(false, mSessionType,
                            VoiceResponseStatus.ProblemOccurred, null,
                            jsonObject, Errors.SOME_PROBLEM_OCCURRED);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mContext.authSubmitAudioCallback(false, mSessionType, VoiceResponseStatus.ProblemOccurred, null, null, Errors.SOME_PROBLEM_OCCURRED);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mContext.authSubmitAudioCallback(false, mSessionType, VoiceResponseStatus.ProblemOccurred, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }

    //Prepare Request Body
    private RequestBody generateBody(){
        // The part's filename is the full path string as given, not just the file's base name.
        return new MultipartBody.Builder()
               .setType(MultipartBody.FORM)
               .addFormDataPart("audio", mAudioLocation,  RequestBody.create(new File(mAudioLocation), mMediaType))
               .addFormDataPart("language", BiometridAuthVoice.getInstance().getLanguage().getKey())
               .build();
    }
}
