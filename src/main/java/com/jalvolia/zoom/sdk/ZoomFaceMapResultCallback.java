package com.jalvolia.zoom.sdk;

/**
 * Handed to a ZoomFaceMapProcessor with a session result; succeed() releases the waiting session.
 */
public interface ZoomFaceMapResultCallback {
    void succeed();
}
