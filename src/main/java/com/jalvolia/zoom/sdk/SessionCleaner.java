package com.jalvolia.zoom.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Sends session diagnostics reports and caches them on disk
 **/
class SessionCleaner {
    static void sendDiagnostics(Context context, Boolean logcat, SessionEndReason endReason, String errorMessage, @Nullable JsonObject doc, String extraInfo) {
        String uuid;
        LivenessStatus sessionStatus;
        PayloadEnvelope report;
        if (!SessionCleaner.isDiagnosticsEnabled()) {
            return;
        }

        uuid = NativeBridge.k(EncryptedConfig.getLevel());
        if (uuid.equals("")) {
            if (errorMessage.equals("")) {
                if (doc == null) {
                    return;
                }
            }
        }

        boolean uploadLogcat = NativeBridge.h();
        sessionStatus = NativeBridge.getCaptureMode();
        ArrayList<String> tags = new ArrayList<String>();
        tags.add(Resources2.interleaveChars(Endpoints.OPENING));
        tags.add(Resources2.interleaveChars(Endpoints.OPENING_DETAIL));
        ProcessingResult processingResult = NativeBridge.getResultCode();
        if (processingResult == ProcessingResult.PROCESSING_COMPLETE_SUCCESS) {
            tags.add(Resources2.interleaveChars(Endpoints.PROCESSING_SUCCESS));
        } else if (processingResult == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT) {
            tags.add(Resources2.interleaveChars(Endpoints.PROCESSING_TIMED_OUT));
        } else {
            if (endReason == SessionEndReason.USER_CANCELLED) {
                tags.add(Resources2.interleaveChars(Endpoints.USER_CANCELLED));
            }
            else {
                tags.add(Resources2.interleaveChars(Endpoints.SESSION_FAILED));
            }
            if (logcat) {
                tags.add(Resources2.interleaveChars(Endpoints.LOGCAT));
            }
            if (endReason == SessionEndReason.SESSION_CONTEXT_SWITCH) {
                tags.add(Resources2.interleaveChars(Endpoints.CONTEXT_SWITCH));
            }
        }

        tags.add(Resources2.interleaveChars(Endpoints.CLOSING));
        tags.add(Resources2.interleaveChars(Endpoints.CLOSING_DETAIL));
        if (uploadLogcat) {
            tags.add(Resources2.interleaveChars(Endpoints.UPLOAD_ENABLED));
        } else {
            tags.add(Resources2.interleaveChars(Endpoints.UPLOAD_DISABLED));
        }

        if (sessionStatus == LivenessStatus.LIVENESS_UNDETERMINED) {
            tags.add(Resources2.interleaveChars(Endpoints.LIVENESS_UNDETERMINED));
        }
        else {
            if (sessionStatus == LivenessStatus.LIVENESS_NOT_CALCULATED) {
                tags.add(Resources2.interleaveChars(Endpoints.LIVENESS_NOT_CALCULATED));
            }
            else {
                tags.add(Resources2.interleaveChars(Endpoints.LIVENESS_CALCULATED));
            }
        }

        report = new PayloadEnvelope(uuid, doc, tags, null, errorMessage, LivenessSession.uuid, LivenessSession.sessionId, extraInfo);
        Context appContext = context.getApplicationContext();
        Context appCtx = appContext.getApplicationContext();
        Thread reportThread = new PriorityThread(new SessionRunnable(appCtx, appContext, report, false));
        reportThread.setPriority(Thread.MIN_PRIORITY);
        reportThread.start();
    }

    static void loadCachedReport(Context context) {
        new CacheLoadTask(context).execute(new Void[0]);
    }

    private static synchronized PayloadEnvelope readCachedReport(Context context) {
        File[] files = context.getCacheDir().listFiles();
        PayloadEnvelope payload = null;
        File file = null;
        if (files != null) {
            int count = files.length;
            for (int index = 0; index < count; index++) {
                if (files[index].getName().startsWith("")) {
                    file = files[index];
                    break;
                }
            }
        }

        if (file != null) {
            try {
                payload = PayloadEnvelope.fromBytes(EncryptedFileStore.decryptFile(file, SessionCleaner.deriveCacheKey(context, file.getName())));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                file.delete();
            }
        }
        return payload;
    }

    static boolean isDiagnosticsEnabled() {
        return EncryptedConfig.isFlagged();
    }

    private static byte[] deriveCacheKey(Context context, String name) throws Exception {
        return Crypto.deriveKey(EncryptedConfig.getKey(context), "".concat(String.valueOf(name)));
    }

    static final class CacheLoadTask extends BackgroundTask {
        private static boolean assertionsDisabled = true;

        CacheLoadTask(@NonNull Context context) {
            super(context);
        }

        @Override
        final void runInBackground() {
            if (!CacheLoadTask.assertionsDisabled && this.context == null) {
                throw new AssertionError();
            }
            Context appContext = this.context.getApplicationContext();
            PayloadEnvelope report = SessionCleaner.readCachedReport(appContext);
            if(report != null) {
                Context appCtx = appContext.getApplicationContext();

                Thread reportThread = new PriorityThread(new SessionRunnable(appCtx, appContext, report, true));
                reportThread.setPriority(Thread.MIN_PRIORITY);
                reportThread.start();
            }
        }
    }

    final static class CacheSaveTask extends BackgroundTask {
        private static boolean assertionsDisabled = true;
        private PayloadEnvelope report;

        CacheSaveTask(@NonNull Context context, PayloadEnvelope report) {
            super(context);
            this.report = report;
        }

        @Override
        final void runInBackground() {
            if (!CacheSaveTask.assertionsDisabled && this.context == null) {
                throw new AssertionError();
            }

            String cacheId = "".concat(String.valueOf(DimensionUtils.generate(22, 22)));
            File file = new File(this.context.getCacheDir(), cacheId);
            try {
                byte[] header = this.report.toBytes();
                byte[] encrypted = new ByteCipher(SessionCleaner.deriveCacheKey(this.context, cacheId)).encrypt(header);
                OutputStream stream = new FileOutputStream(file);
                try {
                    stream.write(encrypted);
                } catch(IOException e) {
                    throw e;
                }
                finally {
                    stream.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            this.report = null;
        }
    }

    static final class ReportCallback extends SessionManager.Listener {

        private final Context appContext;
        private final PayloadEnvelope report;

        ReportCallback(Context context, PayloadEnvelope report) {
            this.appContext = context.getApplicationContext();
            this.report = report;
        }

        @Override
        public final void onSent() {
            SessionCleaner.loadCachedReport(this.appContext);
        }

        @Override
        public final void onSendFailed() {
            new CacheSaveTask(this.appContext, report).execute(new Void[0]);
        }
    }

    enum SessionEndReason {
        USER_CANCELLED,
        USER_FAILED,
        USER_WAS_SUCCESSFUL,
        USER_TIMED_OUT,
        SESSION_CONTEXT_SWITCH;
    }
}
