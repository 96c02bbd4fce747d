/*
 * Lists the failure kinds handed to the SDK callbacks alongside a false success flag, and each
 * constant overrides getMessage to return a fixed string code. The shown request tasks pass
 * SOME_PROBLEM_OCCURRED when the network call or JSON parsing fails, and face analysis chooses
 * between the two face codes based on the reply.
 */
package com.evrafen.biometrid_auth_android_sdk.enums;

import androidx.annotation.NonNull;

/**Stores the available errors returned from the WebSDK*/
public enum Errors {

    NOT_INITIALIZED {
        @NonNull public String getMessage() {
            return "NOT_INITIALIZED";
        }
    },
    NO_INTERNET {
        @NonNull public String getMessage() {
            return "NO_INTERNET";
        }
    },
    SOME_PROBLEM_OCCURRED {
        @NonNull public String getMessage() {
            return "SOME_PROBLEM_OCCURRED";
        }
    },
    /**
     * The message code differs from the constant name here: getMessage returns USERID_NOT_EXISTS.
     * Comparing by name() and comparing by getMessage() therefore give different strings.
     */
    USER_ID_DOES_NOT_EXIST {
        @NonNull public String getMessage() {
            return "USERID_NOT_EXISTS";
        }
    },
    UNABLE_TO_WRITE_IN_FILE {
        @NonNull public String getMessage() {
            return "UNABLE_TO_WRITE_IN_FILE";
        }
    },
    DEVICE_NOT_SUPPORTED {
        @NonNull public String getMessage() {
            return "DEVICE_NOT_SUPPORTED";
        }
    },
    FACE_ALREADY_DETECTED_ON_GALLERY {
        @NonNull public String getMessage() {
            return "FACE_ALREADY_DETECTED_ON_GALLERY";
        }
    },
    FACE_RECOGNITION_FAILED {
        @NonNull public String getMessage() {
            return "FACE_RECOGNITION_FAILED";
        }
    },
    FACE_ADAPTATION_FAILED {
        @NonNull public String getMessage() {
            return "FACE_ADAPTATION_FAILED";
        }
    },
    PROCESS_CANCELED {
        @NonNull public String getMessage() {
            return "PROCESS_CANCELED";
        }
    },
    PROCESS_FAILED {
        @NonNull public String getMessage() {
            return "PROCESS_FAILED";
        }
    },
    LIVENESS_NOT_AVAILABLE {
        @NonNull
        public String getMessage() {
            return "LIVENESS_NOT_AVAILABLE";
        }
    },
    LIVENESS_UNDETERMINED {
        @NonNull
        public String getMessage() {
            return "LIVENESS_UNDETERMINED";
        }
    },
    TIMEOUT {
        @NonNull
        public String getMessage() {
            return "TIMEOUT";
        }
    },
    NO_LIVENESS_RESULT {
        @NonNull
        public String getMessage() {
            return "NO_LIVENESS_RESULT";
        }
    };
    /**
     * Because this method is abstract, every constant must supply a body overriding it, and a new
     * constant without one will not compile.
     */
    @NonNull public abstract String getMessage();
}
