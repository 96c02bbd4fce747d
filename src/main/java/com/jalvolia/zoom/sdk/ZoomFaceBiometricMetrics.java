package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The face map and the compressed audit trail images of a session, both Base64 text.
 */
public final class ZoomFaceBiometricMetrics implements Parcelable {
    public static final Creator<ZoomFaceBiometricMetrics> CREATOR = new Creator<ZoomFaceBiometricMetrics>() {
        @Override
        public ZoomFaceBiometricMetrics createFromParcel(Parcel in) {
            return new ZoomFaceBiometricMetrics(in);
        }

        @Override
        public ZoomFaceBiometricMetrics[] newArray(int size) {
            return new ZoomFaceBiometricMetrics[size];
        }
    };

    String faceMapBase64 = "";
    String[] auditTrailCompressedBase64 = new String[0];

    ZoomFaceBiometricMetrics() {
    }

    private ZoomFaceBiometricMetrics(Parcel in) {
        faceMapBase64 = in.readString();
        auditTrailCompressedBase64 = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(faceMapBase64);
        out.writeStringArray(auditTrailCompressedBase64);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFaceMapBase64() {
        return faceMapBase64;
    }

    public String[] getAuditTrailCompressedBase64() {
        return auditTrailCompressedBase64;
    }
}
