package com.jalvolia.zoom.sdk;

/**
 * The side of the document to scan again.
 */
public enum ZoomIDScanRetryMode {
    FRONT,
    BACK
}
