package com.jalvolia.zoom.sdk;

/**
 * The two-character tags a diagnostics report carries (each sent through
 * Resources2.interleaveChars): how the session opened and closed and what it found.
 */
final class Endpoints {
    static final String defaultEndpoint = "00";
    static final String OPENING = "01";
    static final String OPENING_DETAIL = "02";
    static final String PROCESSING_SUCCESS = "03";
    static final String PROCESSING_TIMED_OUT = "04";
    static final String USER_CANCELLED = "05";
    static final String SESSION_FAILED = "06";
    static final String LOGCAT = "07";
    static final String CONTEXT_SWITCH = "08";
    static final String CLOSING = "09";
    static final String CLOSING_DETAIL = "10";
    static final String UPLOAD_ENABLED = "11";
    static final String UPLOAD_DISABLED = "12";
    static final String LIVENESS_UNDETERMINED = "13";
    static final String LIVENESS_NOT_CALCULATED = "14";
    static final String LIVENESS_CALCULATED = "15";
}
