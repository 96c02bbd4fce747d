package com.jalvolia.zoom.sdk;

/**
 * The size of the audit trail images a session keeps.
 */
public enum ZoomAuditTrailType {
    DISABLED,
    FULL_RESOLUTION,
    HEIGHT_640
}
