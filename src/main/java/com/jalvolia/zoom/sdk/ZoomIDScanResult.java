/*
 * Read-only record of an ID scan (status, ID type and optional metrics), built by code in this
 * package and exposed through getters. It is Parcelable so it can travel as an Intent extra;
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, and
 * CREATOR joins the two.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZoomIDScanResult implements Parcelable {

    private ZoomIDScanStatus scanStatus;
    @Nullable
    private ZoomIDScanMetrics scanMetrics;
    private ZoomIDType idType;

    /**
     * Package-private, so only code in this package builds results; metrics may be null.
     */
    ZoomIDScanResult(@NonNull ZoomIDScanStatus status, @NonNull ZoomIDType idType, @Nullable ZoomIDScanMetrics scanMetrics) {
        this.scanStatus = status;
        this.idType = idType;
        this.scanMetrics = scanMetrics;
    }

    public ZoomIDScanStatus getZoomIDScanStatus() {
        return this.scanStatus;
    }

    public ZoomIDType getZoomIDType() {
        return this.idType;
    }

    @Nullable
    public ZoomIDScanMetrics getIDScanMetrics() {
        return this.scanMetrics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status and type go in as Serializable values; the Parcel constructor reads status, then
        // type, then metrics, so reordering these writes breaks unmarshalling.
        dest.writeSerializable(this.scanStatus);
        dest.writeSerializable(this.idType);
        dest.writeParcelable(this.scanMetrics, 0);
    }

    private ZoomIDScanResult(Parcel in) {
        this.scanStatus = (ZoomIDScanStatus) in.readSerializable();
        this.idType = (ZoomIDType) in.readSerializable();
        // Null metrics survive the round trip because readParcelable returns null where
        // writeParcelable stored null.
        this.scanMetrics = in.readParcelable(ZoomIDScanMetrics.class.getClassLoader());
    }

    public static final Creator<ZoomIDScanResult> CREATOR = new Creator() {

        @Override
        public final ZoomIDScanResult createFromParcel(Parcel in) {
            return new ZoomIDScanResult(in);
        }

        @Override
        public final ZoomIDScanResult[] newArray(int size) {
            return new ZoomIDScanResult[size];
        }
    };
}
