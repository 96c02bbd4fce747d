/*
 * Sends two photos to the server for comparison, optionally with the face engine's liveness id, as
 * a multipart form. It reports the JSON reply through validateEntityCallback on the
 * AuthDocsCallback. The photo strings go through the docs engine's compressImage before upload.
 * The liveness id is read from the face engine singleton at the moment the body is built. A true
 * "status" reports success with the reply. A false one reports failure with the reply. Network or
 * JSON errors report failure with no reply.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthDocsCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateEntity extends AsyncTask<Void, Void, JSONObject> {

    private String mDomain;
    private String mURL, mImg1, mImg2;
    private AuthDocsCallback mContext;

    //Constructor
    public ValidateEntity(String domain, String url, String img1, String img2, AuthDocsCallback context) {
        mContext = context;
        mDomain = domain;
        mURL = url;
        mImg1 = img1;
        mImg2 = img2;
    }

    @Override
    public @Nullable JSONObject doInBackground(Void... params) {

        // The callback must also be a Context, or this cast throws before the try block.
        OkHttpClient client = NetworkSecuritySettings.getInstance().setupClient((Context) mContext);

        // The body is built inside the try, so it runs on the worker thread just before the call,
        // and its cost is part of the request.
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
            // A response with no body throws NullPointerException here instead of reaching the
            // JSON parse.
            String stringBody = Objects.requireNonNull(responseBody).string();
            JSONObject jsonBody = new JSONObject(stringBody);

            if(jsonBody.getBoolean("status")){
                mContext.validateEntityCallback(true, jsonBody,null);
            }else{
                // On a false status, the parsed reply is passed along with SOME_PROBLEM_OCCURRED
                // so the caller can inspect the server's message.
                mContext.validateEntityCallback(false, jsonBody, Errors.SOME_PROBLEM_OCCURRED);
            }

        } catch (IOException | JSONException e) {
            // Network and JSON errors are reported as a failure with no reply.
            e.printStackTrace();
            mContext.validateEntityCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
        }

        return null;
    }

    @Nullable
    private File createFileFromBitmap(@Nullable Bitmap bitmap, String filename){
        if(bitmap != null) {
            try {
                String fileName = filename + ".jpeg" ;
                String dir =
                        Environment.getExternalStorageDirectory() +
                                File.separator + "Docs" +
                                File.separator + fileName ;

                File file = new File(dir);
                if (file.exists ()) file.delete();

                file.getParentFile().mkdirs();
                file.createNewFile();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                byte[] bitmapData = bos.toByteArray();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapData);
                fos.flush();
                fos.close();

                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    private final MediaType MEDIA_TYPE = MediaType.parse("image/jpeg");

    //Prepare Request Body
    private RequestBody generateBody(){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Both photos use fixed field names and filenames, photo1.jpeg and photo2.jpeg. The order
        // of the two constructor images decides which image becomes photo1.
        builder.addFormDataPart(
                "photo1",
                "photo1" + ".jpeg",
                RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mImg1), MEDIA_TYPE));

        builder.addFormDataPart(
                "photo2",
                "photo2" + ".jpeg",
                RequestBody.create(BiometridAuthDocs.getInstance().compressImage(mImg2), MEDIA_TYPE));

        // The liveness part is added only for a non-empty id. For example, null or "" leaves the
        // form with two parts, while "abc" adds a third field, livenessId=abc.
        if(BiometridAuthFace.getInstance().getLivenessId()!=null && !BiometridAuthFace.getInstance().getLivenessId().isEmpty())
            builder.addFormDataPart("livenessId", BiometridAuthFace.getInstance().getLivenessId());
        return builder.build();
    }

}
