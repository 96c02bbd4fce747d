package com.evrafen.biometrid_auth_android_sdk.enums;

import androidx.annotation.NonNull;

/** Enum that stores the different engines that are used from the WebSDK.*/
public enum  Engine {
    Voice {
        @NonNull
        public String getName() {
            return "voice";
        }
    },
    Face {
        @NonNull
        public String getName() {
            return "face";
        }
    },
    Document {
        @NonNull
        public String getName() {
            return "document";
        }
    };

    @NonNull abstract public String getName();
}
