package com.jalvolia.zoom.sdk;

import android.content.Context;

final class SessionRunnable implements Runnable {
    private Context appContext;
    private Context baseContext;
    private PayloadEnvelope report;
    private boolean forced;

    SessionRunnable(Context context, Context baseContext, PayloadEnvelope report, boolean forced) {
        this.appContext = context;
        this.baseContext = baseContext;
        this.report = report;
        this.forced = forced;
    }

    @Override
    public final void run() {
        SessionManager sm = SessionManager.getInstance(this.appContext);
        sm.sendRequest(this.baseContext, this.report, this.forced, new SessionCleaner.ReportCallback(this.appContext, this.report));
    }
}
