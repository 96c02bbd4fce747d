/*
 * Single-method hook receiving each ZoomIDScanResult together with the callback used to answer it.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanProcessor {
    void processZoomIDScanResultWhileZoomWaits(ZoomIDScanResult result, ZoomIDScanResultCallback callback);
}
