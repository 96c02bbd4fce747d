package com.jalvolia.zoom.sdk;

/** How a session's face check ended, as Reporter reports it. */
enum ReportEvent {
    SESSION_SUCCEEDED,
    SESSION_FAILED,
    SESSION_ABORTED
}
