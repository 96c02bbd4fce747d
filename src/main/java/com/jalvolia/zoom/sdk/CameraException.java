/*
 * Wraps camera failures. isFatal checks only the direct cause, not deeper ones,
 * for IllegalAccessException.
 */
package com.jalvolia.zoom.sdk;

final class CameraException extends Exception {
    CameraException(String msg) {
        super(msg);
    }

    CameraException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    CameraException(String msg, Throwable cause) {
        super(msg, cause);
    }

    final boolean isFatal() {
        return getCause() instanceof IllegalAccessException;
    }
}
