/*
 * Holds the outcome of a liveness check: a success flag, a file path, a LivenessResultStatus and
 * an Errors value. All four are set once in the constructor and are only read afterwards, since
 * the class has no setters.
 */
package com.evrafen.biometrid_auth_android_sdk.engines;

import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;

public class LivenessValidationResult {
    private boolean status;
    private String path;
    private LivenessResultStatus liveness;
    private Errors errors;

    public LivenessValidationResult(boolean status, String path, LivenessResultStatus liveness, Errors errors){
        this.status = status;
        this.path = path;
        this.liveness = liveness;
        this.errors = errors;
    }

    public boolean getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public LivenessResultStatus getLiveness() {
        return liveness;
    }

    public Errors getErrors() {
        return errors;
    }
}
