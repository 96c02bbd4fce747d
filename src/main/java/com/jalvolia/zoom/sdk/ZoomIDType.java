package com.jalvolia.zoom.sdk;

/**
 * The kind of identity document being scanned.
 */
public enum ZoomIDType {
    ID_CARD,
    PASSPORT
}
