package com.jalvolia.zoom.sdk;

/**
 * The expression the engine reports, by index.
 */
enum ExpressionState {
    PROCESSING,
    NEUTRAL,
    NO_FACE_DETECTED,
    SMILING
}
