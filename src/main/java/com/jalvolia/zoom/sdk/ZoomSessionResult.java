/*
 * Carries a session's outcome (status, optional face metrics, number of sessions performed and
 * optional session id) so it can be passed through Android's Parcel mechanism. writeToParcel and
 * the private Parcel constructor must handle the four fields in the same order, and CREATOR uses
 * that constructor to rebuild instances. The package-private constructor sets only status and
 * metrics, so the count and id are filled later through their setters.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Represents the result of a ZoomSession.
 */
public final class ZoomSessionResult implements Parcelable {
    public static final Creator<ZoomSessionResult> CREATOR = new Creator<ZoomSessionResult>() {
        @Override
        public ZoomSessionResult createFromParcel(Parcel in) {
            return new ZoomSessionResult(in);
        }

        @Override
        public ZoomSessionResult[] newArray(int size) {
            return new ZoomSessionResult[size];
        }
    };

    private ZoomSessionStatus status;
    @Nullable
    private ZoomFaceBiometricMetrics faceMetrics;
    private int countOfZoomSessionsPerformed;
    @Nullable
    private String sessionId;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Status travels as its enum name, so it must be non-null when writing; valueOf maps the
        // name back when reading.
        out.writeString(status.name());
        out.writeParcelable(faceMetrics, 0);
        out.writeInt(countOfZoomSessionsPerformed);
        out.writeString(sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * misaligns every later value.
     */
    private ZoomSessionResult(Parcel in) {
        status = ZoomSessionStatus.valueOf(in.readString());
        faceMetrics = in.readParcelable(ZoomFaceBiometricMetrics.class.getClassLoader());
        countOfZoomSessionsPerformed =  in.readInt();
        sessionId = in.readString();
    }

    ZoomSessionResult(ZoomSessionStatus status, ZoomFaceBiometricMetrics faceMetrics) {
        this.status = status;
        this.faceMetrics = faceMetrics;
    }

    /**
     * @return The status of the ZoomSession, delivered as an object of type ZoomSessionStatus.
     */
    public ZoomSessionStatus getStatus() {
        return status;
    }

    /**
     * @return The face biometric metrics collected for the ZoomSession, or null if none are available.
     */
    @Nullable
    public ZoomFaceBiometricMetrics getFaceMetrics() {
        return faceMetrics;
    }

    /**
     * Returns 0 if the setter was never called, since the field is a primitive int.
     */
    public Integer getCountOfZoomSessionsPerformed() {
        return countOfZoomSessionsPerformed;
    }

    /**
     * Passing null throws NullPointerException when it is unboxed into the int field.
     */
    void setCountOfZoomSessionsPerformed(Integer countOfZoomSessionsPerformed) {
        this.countOfZoomSessionsPerformed = countOfZoomSessionsPerformed;
    }


    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
