package com.jalvolia.zoom.sdk;

/**
 * Receives a session's result while the session waits; the processor releases it through the
 * callback.
 */
public interface ZoomFaceMapProcessor {
    void processZoomSessionResultWhileZoomWaits(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback);
}
