/*
 * Uploads a JPEG photo to mDomain + mURL as a multipart POST with the REST key and secret headers
 * to find a matching user, and reports through AuthFaceCallback.findUserByFaceCallback. On a true
 * status the user id is read from data.userId and passed along with the whole reply. Otherwise the
 * reply goes back with a null id and the generic error. The multipart body is built the same way
 * as in FindFaceProperties, including the optional livenessId from the BiometridAuthFace
 * singleton.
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

public class FindUserByFace extends AsyncTask<Void, Void, JSONObject> {
    @Nullable
    private String mFileLocation;
    /**
     * Cast to Context to set up the client, so the callback must also be a Context.
     */
    private AuthFaceCallback mContext;

    private final MediaType MEDIA_TYPE = MediaType.parse("image/jpeg");
    private String mDomain;
    private String mURL;

    public FindUserByFace(String domainName, String url, String photoFileLocation, AuthFaceCallback context) {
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
            // A null body throws NullPointerException, which is not among the caught types, so it
            // escapes doInBackground.
            Objects.requireNonNull(body);
            String stringResponse = body.string();
            JSONObject jsonObject = new JSONObject(stringResponse);
            //Check the status of the API call
            if (jsonObject.getBoolean("status")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // If data or data.userId is missing, the JSONException is reported as a failure.
                String userId = data.getString("userId");
                mContext.findUserByFaceCallback(true, userId, jsonObject, null); //Success result
            } else {
                mContext.findUserByFaceCallback(false, null, jsonObject, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mContext.findUserByFaceCallback(false, null, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    private RequestBody generateBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String name = "photo" + ".jpeg";
        // Example: a photo path becomes a part named photo, with filename photo.jpeg and type
        // image/jpeg. The part is built from the compressed bytes, not the raw file.
        builder.addFormDataPart("photo", name, RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mFileLocation), MEDIA_TYPE));
        // getLivenessId is called up to three times. A non-empty value adds a plain livenessId
        // form field.
        if (BiometridAuthFace.getInstance().getLivenessId() != null && !BiometridAuthFace.getInstance().getLivenessId().isEmpty())
            builder.addFormDataPart("livenessId", BiometridAuthFace.getInstance().getLivenessId());
        return builder.build();
    }

}
