/*
 * Outcomes of a face request; AnalyzeFace itself sets FaceAlreadyDetectedOnGallery, SessionFailed
 * and ProblemOccurred.
 */
package com.evrafen.biometrid_auth_android_sdk.enums;

public enum FaceResponseStatus {
    SessionCompletedWithSuccess,
    SessionFailed,
    FaceAlreadyDetectedOnGallery,
    FaceAlreadyEnrolled,
    FaceNotEnrolled,
    NoFaceConfigurationFound,
    RequestLimitReached,
    ProblemOccurred
}
