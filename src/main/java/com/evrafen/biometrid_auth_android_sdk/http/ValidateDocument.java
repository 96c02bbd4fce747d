/*
 * Sends the front and back images of a document to the server as a multipart form and reports the
 * JSON reply through validateDocCallback. Each image string is turned into part content by the
 * docs engine's compressImage. The parts are sent under fixed filenames. A true "status" means
 * success. A false one means failure with the reply attached. Network or JSON errors give failure
 * with no reply.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthDocsCallback;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateDocument extends AsyncTask<Void, Void, JSONObject> {

    private String mDomain;
    private String mURL, mFrontImg, mBackImg;
    private AuthDocsCallback mContext;

    //Constructor
    public ValidateDocument(String domain, String url, String frontImg, String backImg, AuthDocsCallback context) {
        mDomain = domain;
        mURL = url;
        mContext = context;
        mFrontImg = frontImg;
        mBackImg = backImg;
    }

    @Override
    public @Nullable JSONObject doInBackground(Void... params) {

        // The callback must also be a Context, or this cast throws outside the try block.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);


        // Building the request sits inside the try, so image compression and body assembly run
        // here on the worker thread as part of the request.
        try {
            String boundary = "-------------" + System.currentTimeMillis();
            Request request = new Request.Builder()
                    .addHeader("Accept", "application/json")
                    .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                    .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                    .addHeader("Content-type", "multipart/form-data; boundary="  + boundary)
                    .url(mDomain + mURL)
                    .post(generateBody())
                    .build();

            ResponseBody responseBody = client.newCall(request).execute().body();
            // Objects.requireNonNull throws NullPointerException rather than IOException if the
            // response has no body.
            String stringBody = Objects.requireNonNull(responseBody).string();
            JSONObject jsonBody = new JSONObject(stringBody);

            if(jsonBody.getBoolean("status")){
                mContext.validateDocCallback(true, jsonBody,null);
            }else{
                // The server's reply is still passed on failure, so the caller can read its
                // details.
                mContext.validateDocCallback(false, jsonBody, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (IOException | JSONException e) {
            // Network and JSON errors are reported as a failure with no reply.
            e.printStackTrace();
            mContext.validateDocCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        return null;
    }


    @Nullable
    private final MediaType MEDIA_TYPE = MediaType.parse("image/jpeg");
    //Prepare Request Body
    private RequestBody generateBody(){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

            // The form field names and filenames are fixed, front.jpeg and back.jpeg, whatever the
            // source images are called.
            builder.addFormDataPart(
                    "front",
                    "front" + ".jpeg",
                    RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mFrontImg), MEDIA_TYPE));

            builder.addFormDataPart(
                    "back",
                    "back" + ".jpeg",
                    RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mBackImg), MEDIA_TYPE));
        return builder.build();
    }

}
