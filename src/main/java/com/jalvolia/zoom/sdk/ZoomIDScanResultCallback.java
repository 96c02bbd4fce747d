/*
 * Answers an ID scan result: message override, upload progress, succeed, cancel, and two retry
 * overloads.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomIDScanResultCallback {
    void uploadMessageOverride(String message);

    void succeed();

    void retry(ZoomIDScanRetryMode retryMode);

    void retry(ZoomIDScanRetryMode retryMode, String message);

    void cancel();

    void uploadProgress(float progress);

}
