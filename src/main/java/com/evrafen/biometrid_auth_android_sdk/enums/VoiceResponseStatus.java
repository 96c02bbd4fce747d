/*
 * Outcomes of a voice request; unlike the face set, it adds an audio submission status.
 */
package com.evrafen.biometrid_auth_android_sdk.enums;

public enum VoiceResponseStatus {
    SessionCompletedWithSuccess,
    SessionFailed,
    RequestLimitReached,
    AudioSubmittedWithSuccess,
    VoiceAlreadyEnrolled,
    VoiceNotEnrolled,
    NoVoiceEngineConfigurationAvailable,
    ProblemOccurred
}
