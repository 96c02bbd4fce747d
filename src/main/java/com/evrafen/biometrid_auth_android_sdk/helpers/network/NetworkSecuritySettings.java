package com.evrafen.biometrid_auth_android_sdk.helpers.network;

import android.annotation.SuppressLint;
import android.content.Context;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

@SuppressWarnings("unused")
public class NetworkSecuritySettings {
    private boolean mIsSecure = true;
    private String mHostname;
    private String[] mPins;
    private static NetworkSecuritySettings sInstance;

    private static final TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {

                @SuppressLint("TrustAllX509TrustManager")
                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @SuppressLint("TrustAllX509TrustManager")
                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
    };

    private static final SSLContext trustAllSslContext;

    static
    {
        try {
            trustAllSslContext = SSLContext.getInstance("SSL");
            trustAllSslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
    }

    private static final SSLSocketFactory trustAllSslSocketFactory = trustAllSslContext.getSocketFactory();

    public static synchronized NetworkSecuritySettings getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkSecuritySettings();
        }
        return sInstance;
    }

    public OkHttpClient setupClient(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (mIsSecure) {

            // use hostname verification: the configured name, which the certificate must also hold
            if (mHostname != null && !mHostname.isEmpty()) {
                builder.hostnameVerifier (new HostnameVerifier () {
                    @Override
                    public boolean verify (String hostname, SSLSession session){
                        return mHostname.equals(hostname) && OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                });

                // use certificate pinning
                if (mPins != null && mPins.length > 0) {
                    CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();

                    for (String pin : mPins) {
                        if (!pin.contains("sha256/"))
                            pin = "sha256/" + pin;
                        pinnerBuilder.add(mHostname, pin);
                    }
                    builder.certificatePinner(pinnerBuilder.build());
                }
            }

            builder.readTimeout(45, TimeUnit.SECONDS);
            builder.connectTimeout(45, TimeUnit.SECONDS);
            builder.writeTimeout(45, TimeUnit.SECONDS);
            return builder.build();
        } else {
            // accept all certificates
            builder.sslSocketFactory(trustAllSslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier (new HostnameVerifier () {
                @SuppressLint("BadHostnameVerifier")
                @Override
                public boolean verify (String hostname, SSLSession session){
                    return true;
                }
            });
            return builder.build();
        }
    }

    /**
     * Setup for using hostname verification. The given hostname must match the one under which you
     * can access your solution, e.g. "https://auth.example" would require setting it to
     * "auth.example".
     *
     * @param hostname Solution base URL.
     */
    public void setHostname(String hostname) {
        this.mHostname = hostname;
    }

    /**
     * Enforce or disable SSL security.
     *
     * @param secured True to enforce, false otherwise.
     */
    public void isConnectionSecured(boolean secured) {
        this.mIsSecure = secured;
    }

    /**
     * If hostname verification is enabled, you can optionally add pin(s) of your SSL certificate
     * that need to be used for your requests. Please note that you need to include your live pin
     * as well as backup pin(s) in case your SSL certificate gets updated at some point.
     *
     * @param pins Array of your SSL certificate pins.
     */
    public void setPins(String[] pins) {
        this.mPins = pins;
    }

    /**
     * Whether SecuritySettings has any restrictions or not.
     *
     * @return True if it has restrictions, false otherwise.
     */
    public boolean hasRestrictions() {
        return mHostname != null || !(mIsSecure);
    }

}
