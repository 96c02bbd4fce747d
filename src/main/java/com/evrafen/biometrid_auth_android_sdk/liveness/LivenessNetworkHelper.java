/*
 * Fetches a session token for the liveness SDK off the main thread. getSessionToken starts a
 * GetSessionToken task, which sends a GET carrying the REST key and secret from BiometridAuth. The
 * task parses the reply and hands either the token or a bare failure to the SessionTokenCallback
 * supplied by the caller.
 */
package com.evrafen.biometrid_auth_android_sdk.liveness;

import android.os.AsyncTask;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Network helper class for Session Level token
 */
public class LivenessNetworkHelper {


    /**
     * Returns at once; the callback is invoked later from the task's worker thread, not the main
     * thread.
     */
    public static void getSessionToken(SessionTokenCallback callback) {
        new GetSessionToken(callback).execute();
    }

    /**
     * onResponse receives the "token" field of a reply whose status is true; onError carries no
     * detail about what failed.
     */
    interface SessionTokenCallback {
        void onResponse(String sessionToken);

        void onError();
    }

    private static class GetSessionToken extends AsyncTask<Void, Void, Void> {

        SessionTokenCallback mCallback;

        public GetSessionToken(SessionTokenCallback sessionTokenCallback) {
            mCallback = sessionTokenCallback;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient httpClient = new OkHttpClient();

            Request.Builder builder = new Request.Builder();

            Request request = builder.header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                    .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                    .header("X-Device-License-Key", "ZOOM_LICENSE_KEY")
                    .url("https://api.zoomauth.com/api/v2/biometrics/session-token")
                    .build();

            try {

                // A new client is derived for each request, with 15-second read, connect and write
                // timeouts.
                Response response = httpClient.newBuilder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build().newCall(request).execute();

                String body = Objects.requireNonNull(response.body()).string();

                JSONObject jsonResponse = new JSONObject(body);

                // A reply whose status is false yields onError. A missing status or token field,
                // an unparsable body or a network error lands in the catch and also yields
                // onError.
                if (jsonResponse.getBoolean("status")) {
                    mCallback.onResponse(jsonResponse.getString("token"));
                } else {
                    mCallback.onError();
                }

            } catch (Exception e) {
                mCallback.onError();
            }

            return null;
        }
    }

}
