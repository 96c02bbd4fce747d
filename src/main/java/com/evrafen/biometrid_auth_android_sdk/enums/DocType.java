package com.evrafen.biometrid_auth_android_sdk.enums;

/**
 * Enum that stores the different types of documents that can be uploaded.*/

public enum DocType  {
    Passport,
    IdCard
}
