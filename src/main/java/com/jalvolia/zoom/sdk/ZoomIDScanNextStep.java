package com.jalvolia.zoom.sdk;

/**
 * What the ID scan does after a side has been accepted.
 */
public enum ZoomIDScanNextStep {
}
