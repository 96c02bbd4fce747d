package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.Log;

/** Reports how a session's face check ended to the log. */
final class Reporter {
    static void report(Context context, ReportEvent event) {
        Log.i("SessionReport", context.getPackageName() + ": " + event.name());
    }
}
