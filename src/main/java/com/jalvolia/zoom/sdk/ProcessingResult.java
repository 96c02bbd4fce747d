/*
 * Engine result codes; isComplete is true only for success and failure, not for timeout or still
 * computing.
 */
package com.jalvolia.zoom.sdk;

enum ProcessingResult {
    ZOOM_CLOSE, ZOOM_FAR,
    PROCESSING_COMPLETE_TIMED_OUT, PROCESSING_COMPLETE_SUCCESS, PROCESSING_COMPLETE_FAILURE, PROCESSING_COMPLETE_STILL_COMPUTING;

     final boolean isComplete() {
        return this == PROCESSING_COMPLETE_FAILURE || this == PROCESSING_COMPLETE_SUCCESS;
    }
}
