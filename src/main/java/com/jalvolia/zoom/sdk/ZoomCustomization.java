package com.jalvolia.zoom.sdk;

/**
 * The look and behaviour of a session, handed to ZoomSDK.setCustomization.
 */
public final class ZoomCustomization {
    public static String overrideResultScreenSuccessMessage = null;

    public ZoomOverlayCustomization overlayCustomization = new ZoomOverlayCustomization();
    public ZoomFrameCustomization frameCustomization = new ZoomFrameCustomization();
    public ZoomOvalCustomization ovalCustomization = new ZoomOvalCustomization();
    public ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
    public ZoomFeedbackCustomization feedbackCustomization = new ZoomFeedbackCustomization();
    public ZoomResultScreenCustomization resultScreenCustomization = new ZoomResultScreenCustomization();
    public ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();
    public ZoomIDScanCustomization idScanCustomization = new ZoomIDScanCustomization();
    public ZoomSessionTimerCustomization timeoutCustomization = new ZoomSessionTimerCustomization();
    public boolean autoStartSession = false;
    public boolean showOvalImmediately = false;
    public boolean retryScreenEnabled = true;
    public boolean showContentFragment = true;
    public boolean enableExpressionMessages = false;
    public boolean lightModeEnabled = true;
    public boolean opaqueResultBackground = false;
    public boolean forceOpaqueBackground = false;
    public boolean forceOpaqueStroke = false;

    public ZoomOverlayCustomization getOverlayCustomization() {
        return overlayCustomization;
    }

    public void setGuidanceCustomization(ZoomGuidanceCustomization guidanceCustomization) {
        this.guidanceCustomization = guidanceCustomization;
    }
}
