/*
 * Holds the SDK's REST credentials and initialization flag in a lazily created singleton, and
 * gates each network call on a one-packet ping. init stores the key, secret and URL; then, if a
 * wlan0 hardware address is found, it runs an Initialize task that posts that address to the
 * server. The task reports the outcome first to this singleton, which records it in mInitialized,
 * and then to the caller's callback, so isInit already reflects it when the caller hears back.
 * restartUserSession builds a per-user endpoint and hands it, the stored URL and the caller's
 * callback to RestartSession.
 */
package com.evrafen.biometrid_auth_android_sdk;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.http.RestartSession;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthInitializationCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometridAuth implements AuthInitializationCallback {
    private static BiometridAuth sInstance;

    private String mRestApiKey;
    private String mRestApiSecret;
    private String mRestApiURL;
    private String mProcessId;
    /**
     * Changed only through authInitCallback; a request that throws leaves it at its previous
     * value.
     */
    private volatile boolean mInitialized = false;


    /**
     * Synchronized so that two threads making the first call don't each create an instance.
     */
    public static synchronized BiometridAuth getInstance() {

        if (sInstance == null) {
            sInstance = new BiometridAuth();
        }

        return sInstance;
    }


    public String getRestApiKey() {
        return mRestApiKey;
    }

    public String getRestApiSecret() {
        return mRestApiSecret;
    }

    public String getRestApiURL() {
        return mRestApiURL;
    }


    /**
     * The credentials are stored before the connectivity check, so the getters return them even
     * when NO_INTERNET or DEVICE_NOT_SUPPORTED is reported and no request is made. The callback
     * must also be a Context, because Initialize casts it to one.
     */
    public void init(String restApiKey, String restApiSecret, String restApiURL, @NonNull AuthInitializationCallback authInitializationCallback) {

        mRestApiKey = restApiKey;
        mRestApiSecret = restApiSecret;
        mRestApiURL = restApiURL;

        // Runs on the calling thread and blocks until the ping process exits.
        if (isInternetAvailable()) {

            String macAddress = getInstance().getMacAddress();

            // Null means no wlan0 interface was found or the enumeration threw.
            if (macAddress != null)
                new Initialize(
                        macAddress,
                        this,
                        authInitializationCallback
                ).execute();
            else
                authInitializationCallback.authInitCallback(false, null, Errors.DEVICE_NOT_SUPPORTED);

        } else
            authInitializationCallback.authInitCallback(false, null, Errors.NO_INTERNET);
    }

    @Override
    public void authInitCallback(boolean success, String processId, @Nullable Errors error) {
        // processId and error are ignored; only the success flag is kept.
        mInitialized = success;
    }

    /**
     * Credentials alone are not enough; a successful server reply must also have arrived.
     */
    public boolean isInit() {
        return mRestApiKey != null
                && mRestApiSecret != null
                && mRestApiURL != null
                && mInitialized;
    }

    /**
     * Restarts the session state of the given user.
     */
    public void restartUserSession(
            String userId,
            @NonNull AuthUserCallback authUserCallback
    ) {

        if (isInternetAvailable()) {

            // The id is concatenated as is, so userId "42" gives "users/42/restart-state",
            // relative to the URL passed alongside it.
            String endPoint = "users/" + userId + "/restart-state";
            new RestartSession(
                    getInstance().getRestApiURL(),
                    endPoint,
                    authUserCallback
            ).execute();
        } else
            authUserCallback.restartSessionCallback(false, null, Errors.NO_INTERNET);
    }

    /**
     * Restarts the session state of the given user.
     */
    public void restartUserSession(
            String userId,
            @NonNull AuthFaceCallback authFaceCallback
    ) {

        if (isInternetAvailable()) {

            // Identical to the AuthUserCallback overload apart from the callback type that
            // receives the result or NO_INTERNET.
            String endPoint = "users/" + userId + "/restart-state";
            new RestartSession(
                    getInstance().getRestApiURL(),
                    endPoint,
                    authFaceCallback
            ).execute();
        } else
            authFaceCallback.restartSessionCallback(false, null, Errors.NO_INTERNET);
    }

    /**
     * Restarts the session state of the given user.
     */
    public void restartUserSession(
            String userId,
            @NonNull AuthVoiceCallback authVoiceCallback
    ) {

        if (isInternetAvailable()) {

            String endPoint = "users/" + userId + "/restart-state";
            new RestartSession(
                    getInstance().getRestApiURL(),
                    endPoint,
                    authVoiceCallback
            ).execute();
        } else
            authVoiceCallback.restartSessionCallback(false, null, Errors.NO_INTERNET);
    }


    private boolean isInternetAvailable() {
        String command = "ping -c 1 google.com";
        try {
            // Exit status 0, meaning a reply arrived, counts as connected; any other status, a
            // failure to start the process, or an interrupt while waiting gives false.
            Process ping = Runtime.getRuntime().exec(command);
            int exitValue = ping.waitFor();
            ping.destroy(); // closes its streams
            return exitValue == 0;
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getProcessId() {
        return mProcessId;
    }

    public void setProcessId(String processId) {
        this.mProcessId = processId;
    }

    @Nullable
    public String getMacAddress() {
        try {
            // Only the first interface named wlan0, in any letter case, decides the result; null
            // comes back if none exists or anything throws.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] hardwareAddress = nif.getHardwareAddress();
                if (hardwareAddress == null) {
                    // An interface without a hardware address gives an empty string rather than
                    // null.
                    return "";
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (byte mac : hardwareAddress) {
                    // Masking with 0xFF keeps negative bytes from printing as sign-extended hex,
                    // and no zero padding is added, so bytes 0x0A and 0xFF give "a:ff" once the
                    // trailing colon is dropped.
                    stringBuilder.append(Integer.toHexString(mac & 0xFF)).append(":");
                }

                // Guards the colon removal for a zero-length address array.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                return stringBuilder.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    static class IsThereInternetConnection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                Socket sock = new Socket();
                SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);
                sock.connect(socketAddress, 1000);
                sock.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Runs the lookup off the main thread, so both callbacks are called on the background worker
     * thread rather than the UI thread.
     */
    private static class Initialize extends AsyncTask<Void, Void, Void> {

        private String mMacAddress;
        /**
         * primaryCallback is the BiometridAuth instance and secondaryCallback is the caller's, as
         * passed from init.
         */
        private AuthInitializationCallback primaryCallback;
        private AuthInitializationCallback secondaryCallback;

        Initialize(
                String macAddress,
                AuthInitializationCallback primaryCallback,
                AuthInitializationCallback secondaryCallback
        ) {
            this.mMacAddress = macAddress;
            this.primaryCallback = primaryCallback;
            this.secondaryCallback = secondaryCallback;
        }

        @Override
        protected @Nullable
        Void doInBackground(Void... params) {

            // A caller callback that is not a Context throws ClassCastException here, on the
            // worker thread.
            OkHttpClient okHttpClient = NetworkSecuritySettings.getInstance().setupClient((Context) secondaryCallback);

            // The stored URL is joined to the path with no separator, so it needs a trailing
            // slash; the key and secret go as headers.
            Request request = (new Request.Builder())
                    .header("x-biometrid-key", BiometridAuth.getInstance().getRestApiKey())
                    .header("x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret())
                    .url(BiometridAuth.getInstance().getRestApiURL() + "users/find-by-address")
                    .post(generateBody())
                    .build();

            Response response;
            try {
                // newBuilder derives a client with 15-second read, connect and write limits and
                // leaves the one from setupClient unchanged.
                response = okHttpClient.newBuilder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build()
                        .newCall(request)
                        .execute();

                try {

                    ResponseBody responseBody = response.body();
                    Objects.requireNonNull(responseBody);
                    String body = responseBody.string();

                    JSONObject jsonObject = new JSONObject(body);

                    // A missing or non-boolean status throws JSONException. For example,
                    // {"status":true,"data":{"id":"abc"}} reports success with token "abc", and
                    // {"status":true} reports success with a null token.
                    if (jsonObject.getBoolean("status")) {

                        String token = null;

                        if (jsonObject.has("data")
                                && jsonObject
                                .getJSONObject("data")
                                .has("id"))

                            token = jsonObject
                                    .getJSONObject("data")
                                    .getString("id");

                        // The singleton goes first so that mInitialized is set before the caller's
                        // callback runs.
                        primaryCallback.authInitCallback(true, token, null);
                        secondaryCallback.authInitCallback(true, token, null);

                    } else {

                        // Both callbacks get NOT_INITIALIZED, which also clears mInitialized.
                        primaryCallback.authInitCallback(false, null, Errors.NOT_INITIALIZED);
                        secondaryCallback.authInitCallback(false, null, Errors.NOT_INITIALIZED);
                    }

                } catch (JSONException e) {
                    // On a JSON error, as on an IOException below, both callbacks hear of the
                    // failure.
                    e.printStackTrace();
                    primaryCallback.authInitCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
                    secondaryCallback.authInitCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
                }

            } catch (IOException e) {
                e.printStackTrace();
                primaryCallback.authInitCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
                secondaryCallback.authInitCallback(false, null, Errors.SOME_PROBLEM_OCCURRED);
            }

            return null;
        }

        /**
         * Generate request body
         *
         * @return RequestBody
         */
        private RequestBody generateBody() {

            // The body is one mac_address field holding the colon-separated hex string from
            // getMacAddress, sent as application/json.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("mac_address", this.mMacAddress);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return RequestBody.create(
                    jsonObject.toString(),
                    MediaType.parse("application/json")
            );
        }


    }
}
