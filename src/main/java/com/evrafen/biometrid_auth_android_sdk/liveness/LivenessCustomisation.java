/*
 * Holds the app id, expiry date, license key, liveness token, public key and a view id used to
 * start a liveness session, and is Serializable so LivenessSurface can read it from an Intent
 * extra.
 */
package com.evrafen.biometrid_auth_android_sdk.liveness;

import java.io.Serializable;

/**
 * Class used for Liveness customization
 */
public class LivenessCustomisation implements Serializable {

    private String mAppId, mExpiryDate, mLicenseKey, mLivenessToken, mPublicKey;
    private int mViewId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        mExpiryDate = expiryDate;
    }

    public String getLicenseKey() {
        return mLicenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.mLicenseKey = licenseKey;
    }

    /**
     * Builds the three-line license text used by the license-based SDK initialize: app id A,
     * expiry E and key K give "appId = A", "expiryDate = E" and "key = K", joined by newlines.
     */
    public String generateLivenessLicenseString() {
        return "appId = " + mAppId + "\n" +
                "expiryDate = " + mExpiryDate + "\n" +
                "key = " + mLicenseKey;
    }

    public String getLivenessToken() {
        return mLivenessToken;
    }

    public void setLivenessToken(String livenessToken) {
        mLivenessToken = livenessToken;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public void setPublicKey(String publicKey) {
        mPublicKey = publicKey;
    }

    /**
     * && binds tighter than ||, so this is true when both token and public key are non-empty, or
     * whenever the view id is non-zero; an empty token with view id 5 gives true.
     */
    public boolean checkAvailability() {
        return !mLivenessToken.isEmpty() && !mPublicKey.isEmpty() || mViewId != 0;
    }

    public int getViewId() {
        return mViewId;
    }

    public void setViewId(int viewId) {
        mViewId = viewId;
    }
}
