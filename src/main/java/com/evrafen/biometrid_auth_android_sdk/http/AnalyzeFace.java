/*
 * Uploads one face photo as a background task and reports the outcome through an AuthFaceCallback.
 * doInBackground builds a client from NetworkSecuritySettings and sends a POST to domain plus path
 * with the API key and secret headers. The multipart body comes from generateBody, and the JSON
 * reply is then turned into a FaceResponseStatus. The task's own return value is always null, so
 * results reach the caller only through analyzeFaceCallback.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;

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

@SuppressWarnings("deprecation")
public class AnalyzeFace extends AsyncTask<Void, Void, FaceResponseStatus> {

    private String mDomain;
    private String mURL;
    private String mPath;
    private SessionType mSessionType;
    private final MediaType mMediaType;
    private AuthFaceCallback mContext;

    public AnalyzeFace(String domain, String url, String path, SessionType sessionType, AuthFaceCallback context) {
        mMediaType = MediaType.parse("image/jpeg");
        this.mDomain = domain;
        this.mURL = url;
        this.mPath = path;
        this.mSessionType = sessionType;
        this.mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public FaceResponseStatus doInBackground(Void... param) {

        // The callback object is cast to Context, so it must also be a Context such as an
        // Activity, or a ClassCastException is thrown before any request is sent.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        Request request = new Request.Builder()
                .url(mDomain + mURL)
                .addHeader("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                .addHeader("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                .post(generateBody())
                .build();

        try {
            ResponseBody body = client.newCall(request).execute().body();
            Objects.requireNonNull(body);
            String resp = body.string();
            JSONObject jsonBody = new JSONObject(resp);

            // When status is true, the detailed status is delegated to BiometridAuthFace, which
            // reads the same JSON object.
            if (jsonBody.getBoolean("status")) {

                FaceResponseStatus respStatus = BiometridAuthFace.getInstance().evaluateResponseStatus(jsonBody);
                this.mContext.analyzeFaceCallback(true, this.mSessionType, respStatus, jsonBody, null);

            } else {
                // When status is false, only data.alreadyExists being true selects the
                // gallery-duplicate case. A missing data object throws JSONException and falls
                // into the ProblemOccurred branch below.
                if (jsonBody.getJSONObject("data").has("alreadyExists") && jsonBody.getJSONObject("data").getBoolean("alreadyExists")) {
                    this.mContext.analyzeFaceCallback(false, this.mSessionType, FaceResponseStatus.FaceAlreadyDetectedOnGallery,
                            jsonBody, Errors.FACE_ALREADY_DETECTED_ON_GALLERY);
                }
                else {
                    this.mContext.analyzeFaceCallback(false, this.mSessionType, FaceResponseStatus.SessionFailed, jsonBody, Errors.FACE_RECOGNITION_FAILED);
                }

            }

        } catch (IOException | JSONException e) {
            // Transport and parse failures pass null instead of JSON, so receivers must not assume
            // a reply body exists.
            this.mContext.analyzeFaceCallback(false, this.mSessionType, FaceResponseStatus.ProblemOccurred, null, Errors.SOME_PROBLEM_OCCURRED);
        }
        // The callbacks above run on the worker thread, not the UI thread, because doInBackground
        // runs there.
        return null;
    }

    private RequestBody generateBody() {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        String pictureFileName = "photo" + ".jpeg";
        // The image at mPath is compressed by BiometridAuthDocs before upload and is always sent
        // under field photo with file name photo.jpeg.
        builder.addFormDataPart("photo", pictureFileName, RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mPath), this.mMediaType));

        // livenessId is added only when the face singleton holds a non-empty id; otherwise the
        // field is left out entirely.
        if (BiometridAuthFace.getInstance().getLivenessId() != null && !BiometridAuthFace.getInstance().getLivenessId().isEmpty())
            builder.addFormDataPart("livenessId", BiometridAuthFace.getInstance().getLivenessId());

        return builder.build();
    }
}
