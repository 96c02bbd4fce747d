package com.jalvolia.zoom.sdk;

/**
 * The step a liveness session is in before it starts.
 */
enum SessionStep {
    DETECTING_LIGHT_MODE,
    DETECTING_FACE_EXPRESSION,
    READY_TO_START_ZOOM_SESSION
}
