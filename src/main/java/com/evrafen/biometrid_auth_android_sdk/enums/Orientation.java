package com.evrafen.biometrid_auth_android_sdk.enums;

/** Enum that stores the available document orientations */

public enum  Orientation {
    Front,
    Back
}
