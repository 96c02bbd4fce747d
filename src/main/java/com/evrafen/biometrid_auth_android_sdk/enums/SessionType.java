/*
 * Kinds of session, each mapped to a lowercase name by getName. AnalyzeFace passes the chosen kind
 * unchanged to its callback so the receiver can tell which request a result belongs to.
 */
package com.evrafen.biometrid_auth_android_sdk.enums;

import androidx.annotation.NonNull;

/**
 * Different session types that can be conducted by the WebSDK.
 */
public enum  SessionType {
    ENROLL {
        @NonNull
        public String getName() {
            return "enroll";
        }
    },
    VERIFY {
        @NonNull
        public String getName() {
            return "verify";
        }
    },
    ADAPT {
        @NonNull
        public String getName() {
            return "adapt";
        }
    },
    PROCESS {
        @NonNull
        public String getName() {
            return "process";
        }
    };
    @NonNull abstract public String getName();
}
