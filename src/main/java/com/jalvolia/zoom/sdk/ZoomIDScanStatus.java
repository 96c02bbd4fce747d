package com.jalvolia.zoom.sdk;

/**
 * The outcome of an ID scan.
 */
public enum ZoomIDScanStatus {
    SUCCESS,
    USER_CANCELLED
}
