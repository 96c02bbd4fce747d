package com.evrafen.biometrid_auth_android_sdk.enums;

import androidx.annotation.NonNull;

/** Enum that stores the different languages that are available on the UI of the WebSDK. */

public enum Language {
    English {
        @NonNull public String getKey() {
            return "en";
        }
    },
    Spanish {
        @NonNull public String getKey() {
            return "es";
        }
    },
    Portuguese {
        @NonNull public String getKey() {
            return "pt";
        }
    };
    @NonNull abstract public String getKey();
}
