/*
 * Uploads a JPEG photo to mDomain + mURL as a multipart form POST with the REST key and secret
 * headers. The parsed reply goes to AuthFaceCallback.findUserFacePropertiesCallback, flagged by
 * its status field. The photo bytes come from BiometridAuthDocs.compressImage on the stored file
 * path. A livenessId field is added from the BiometridAuthFace singleton when one is set, so that
 * value must be in place before execute. Network and JSON errors are printed and reported as a
 * failure with no reply.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFaceProperties extends AsyncTask<Void, Void, JSONObject> {
    @Nullable
    private String mFileLocation;
    /**
     * Also cast to Context to set up the client, so the callback must be a Context.
     */
    private AuthFaceCallback mContext;

    private final MediaType MEDIA_TYPE = MediaType.parse("image/jpeg");
    private String mDomain;
    private String mURL;

    public FindFaceProperties(String domainName, String url, String photoFileLocation, AuthFaceCallback context) {
        this.mDomain = domainName;
        this.mURL = url;
        this.mFileLocation = photoFileLocation;
        this.mContext = context;
    }

    @Nullable
    @Override
    public JSONObject doInBackground(Void... voids) {

        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .url(mDomain + mURL)
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .post(generateBody())
                .build();

        try {
            Response response = client.newCall(request).execute();

            ResponseBody body = response.body();
            Objects.requireNonNull(body);
            String stringResponse = body.string();
            JSONObject jsonObject = new JSONObject(stringResponse);
            //Check the status of the API call
            if (jsonObject.getBoolean("status")) {
                mContext.findUserFacePropertiesCallback(true, jsonObject, null); //Success result
            } else {
                // A false status still passes the full reply, together with the generic error.
                mContext.findUserFacePropertiesCallback(false, jsonObject, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mContext.findUserFacePropertiesCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    private RequestBody generateBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The file part is always named photo.jpeg, whatever the source file is called.
        String name = "photo" + ".jpeg";
        // generateBody runs while the request is built, before the try, so any exception thrown by
        // compressImage escapes doInBackground.
        builder.addFormDataPart("photo", name, RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mFileLocation), MEDIA_TYPE));
        // Adds livenessId only when it is non-null and non-empty. An empty string is treated the
        // same as no liveness id.
        if (BiometridAuthFace.getInstance().getLivenessId() != null && !BiometridAuthFace.getInstance().getLivenessId().isEmpty())
            builder.addFormDataPart("livenessId", BiometridAuthFace.getInstance().getLivenessId());
        return builder.build();
    }

}
