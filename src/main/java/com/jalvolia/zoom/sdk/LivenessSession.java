/*
 * Runs a liveness check for one shared instance. Camera frames go one at a time to NativeBridge on
 * a single background thread, and what comes back is posted to weakly held listeners on the UI
 * thread. startSession opens a passive pre-session, in which view listeners hear about expression
 * changes and readiness. startProcessing switches to active processing, starts a hang timer and
 * hands session and device identifiers to the engine. A final frame result moves the state to
 * WAITING_TO_FINISH, and finishSession or finishProcessing then ends it. sessionState is read
 * under stateLock, while the instance lock keeps a frame's result and finishProcessing from
 * interleaving.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that feeds camera frames to the NativeBridge engine on one background thread and reports results
 * to weakly held listeners on the UI thread.
 */
final class LivenessSession {
    /**
     * Moves from NOT_STARTED or FINISHED to PRE_SESSION in startSession, to PROCESSING in
     * startProcessing, to WAITING_TO_FINISH through stopProcessing or a final frame result, and to
     * FINISHED through finishSession or finishProcessing.
     */
    enum SessionState {
        NOT_STARTED,
        PRE_SESSION, // pre-session processing
        PROCESSING, // during session
        WAITING_TO_FINISH, // waiting to finish stray processing
        FINISHED // finished and ready to restart
    }


    // MARK: -- static state

    @Nullable private static LivenessSession instance = null;

    /**
     * Starts empty; the constructor sets it to null so that the first session start creates an id,
     * and every later start replaces a non-empty id with a new one.
     */
    static volatile String sessionId = "";
    static volatile String uuid = "";

    /**
     * The first call initializes NativeBridge with that activity and creates the session; later calls
     * return the same instance and ignore the activity passed in. A failed initialization keeps no
     * instance, so the next call tries again.
     */
    static synchronized LivenessSession getInstance(Activity activity) throws Throwable {
        if (instance == null) {

            NativeBridge.initialize(activity, false);

            instance = new LivenessSession(activity);
        }
        return instance;
    }

    /**
     * Order matters: stop dispatch and shut the executor down first, then finish processing and end
     * the timeout timer, then wait up to 2 seconds for a frame already running before dropping the
     * instance.
     */
    static synchronized void destroy() {
        if (instance != null) {
            instance.stopProcessing(); // if needed

            // freeResources is true here, unlike the timeout path, which passes false.
            instance.finishProcessing(true);
            instance.timer.cancel();

            // in case it was computing
            try {
                // Waits only for a task already queued or running, because stopProcessing has
                // already shut the executor down.
                if (!instance.executor.awaitTermination(2, TimeUnit.SECONDS)) {
                    Log.e("PhoenixHandler", "Unhandled error: Timeout while waiting for phoenix processing to stop.");
                }
            } catch (InterruptedException ignored) {
            }

            instance = null;
        }
    }

    /**
     * Resets NativeBridge only while no session exists, so a live session is never reset underneath.
     */
    static synchronized void prepare() {
        if (instance == null) {
            NativeBridge.reset();
        }
    }

    // no-interaction timeout clamped to 40-60 and scaled by 1500 ms
    private static final long livenessTimeoutMillis = Math.min(Math.max(ZoomSDK.currentCustomization.timeoutCustomization.livenessCheckNoInteractionTimeout == -1 ? ScreenMetrics.defaultNoInteractionTimeout : ZoomSDK.currentCustomization.timeoutCustomization.livenessCheckNoInteractionTimeout, 40), 60) * 1_500L;

    /**
     * Weak, so the session never keeps a closed activity alive; once it is cleared,
     * dispatchStateChange and dispatchResult post nothing.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * A single thread, so frames reach NativeBridge one after another; stopProcessing shuts it
     * down and destroy waits for it.
     */
    private ExecutorService executor;
    /**
     * Cleared references are skipped when notifying but stay in the list until a remove call or
     * stopProcessing clears it.
     */
    private ArrayList<WeakReference<ViewListener>> viewListeners;
    private ArrayList<WeakReference<SessionListener>> sessionListeners;

    /**
     * Updated only by passive frames during DETECTING_FACE_EXPRESSION and sent to view listeners
     * with onExpressionChanged.
     */
    private ExpressionStatus expressionStatus = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
    /**
     * Latest engine result, or TIMED_OUT set by the hang timer; dispatchResult picks the callback
     * from it.
     */
    private ProcessingResult processingResult;
    private FeedbackState feedbackState;
    private SessionState sessionState = SessionState.NOT_STARTED;
    /**
     * Guards sessionState for the timer task, the frame thread, isActive and stopProcessing, none
     * of which hold the instance lock.
     */
    private final Object stateLock = new Object();
    private final Timer timer = new Timer();
    private TimerTask timerTask = null;
    /**
     * Set by the first frame after cancelTimeout clears it, so the hang timeout counts from the
     * first frame after startProcessing.
     */
    private Date startTime = null;
    private boolean passiveMode = false;
    /**
     * True until the ready signal is posted, so onReady reaches view listeners once per
     * startSession.
     */
    private boolean startPending = true;
    /**
     * One permit, so at most one frame is queued or running; frames arriving meanwhile are
     * dropped, not queued.
     */
    private Semaphore frameSemaphore = new Semaphore(1);
    /**
     * Makes isActive report false while a frame is in flight, until the task's finally block
     * clears it.
     */
    private boolean processing = false;
    public SessionStep currentStep;
    /**
     * Reset on every start; the first three frames that reach the task are skipped.
     */
    private int frameCount;
    /**
     * Latest frame given to processFrame, stored even when the session is not active.
     */
    private Code frameData;

    /**
     * Called on the UI thread, on a snapshot of the live listeners.
     */
    interface SessionListener {

        void onTimedOut();

        void onFailure();

        void onStillComputing(ProcessingResult processingResult, FeedbackState feedbackState);

        void onSuccess();
    }

    /**
     * Called on the UI thread during the passive pre-session.
     */
    interface ViewListener {
        void onExpressionChanged(ExpressionStatus status);

        void onReady();
    }


    private LivenessSession(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.executor = Executors.newSingleThreadExecutor();
        viewListeners = new ArrayList<>(2);
        sessionListeners = new ArrayList<>(2);
        sessionId = null;
    }

    static void newUuid() {
        uuid = UUID.randomUUID().toString();
    }

    final synchronized void addSessionListener(SessionListener listener) {
        this.sessionListeners.add(new WeakReference<>(listener));
    }

    final synchronized void addViewListener(ViewListener listener) {
        this.viewListeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry that refers to the given listener, duplicates included; entries are
     * compared by identity.
     */
    final synchronized void removeSessionListener(SessionListener listener) {
        Iterator<WeakReference<SessionListener>> i = sessionListeners.iterator();
        while (i.hasNext()) {
            SessionListener next = i.next().get();
            if (next == listener) {
                i.remove();
            }
        }
    }

    final synchronized void removeViewListener(ViewListener listener) {
        Iterator<WeakReference<ViewListener>> i = viewListeners.iterator();
        while (i.hasNext()) {
            ViewListener next = i.next().get();
            if (next == listener) {
                i.remove();
            }
        }
    }

    /**
     * Not synchronized; returns whatever processFrame stored last, or null before the first frame.
     */
    final Code getFrameData() {
        return frameData;
    }

    final boolean isActive() {
        synchronized (stateLock) {
            // False while a frame is in flight, so processFrame drops new frames until the current
            // one finishes.
            return (sessionState == SessionState.PRE_SESSION || sessionState == SessionState.PROCESSING) && !processing;
        }
    }

    /**
     * A null id gets a new random UUID, and a non-empty one is replaced, so a used id is not
     * carried into the next session.
     */
    private static void ensureSessionId() {

        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        else if (!sessionId.equals("")) {
            // ensure the session id has been reset if already used
            sessionId = UUID.randomUUID().toString();
        }
    }

    /**
     * Sets up passive pre-session mode and returns false if a session is already starting or
     * winding down, or if NativeBridge.e() refuses. A session in active processing is left as it
     * is, and false is returned.
     */
    final synchronized boolean startSession(@NonNull Context context) {
        // Active processing is never interrupted by a new pre-session.
        if (sessionState == SessionState.PROCESSING) {
            return false;
        }

        // These resets run before the state check, so a refused call from PRE_SESSION or
        // WAITING_TO_FINISH still switches back to passive mode and restarts the frame skip.
        frameCount = 0;
        passiveMode = true;
        startPending = true;
        currentStep = SessionStep.DETECTING_LIGHT_MODE;

        switch (sessionState) {
            case NOT_STARTED:
            case FINISHED:
                // If the engine refuses, the state stays NOT_STARTED or FINISHED and no flags or
                // id are set.
                if (!NativeBridge.e()) {
                    return false;
                }

                sessionState = SessionState.PRE_SESSION;

                if (SessionManager.isWifiConnected(context)) {
                    NativeBridge.g();
                }
                if (EncryptedConfig.isEnabled(context)) {
                    NativeBridge.f();
                }


                // make sure the session id is ready
                ensureSessionId();

                break;
            case WAITING_TO_FINISH:
            case PRE_SESSION:
                return false;
        }

        return true;
    }

    /**
     * Switches to active processing; from WAITING_TO_FINISH it resumes through NativeBridge.s() and does not
     * check the passed id.
     */
    final synchronized boolean startProcessing(@NonNull Context context, String sessionIdForCurrentProcess) {
        // passiveMode is read when a task runs, so frames already queued take the processing
        // branch from here on.
        frameCount = 0;
        passiveMode = false;

        // An instance already in PROCESSING matches no case and stays as it is, yet the timeout is
        // still restarted, the identifiers are resent and true is returned.
        switch (sessionState) {
            case NOT_STARTED:
            case PRE_SESSION:
            case FINISHED:

                // A refusal returns false before any timer or identifier setup.
                if (!NativeBridge.c(sessionIdForCurrentProcess)) {
                    return false;
                }
                sessionState = SessionState.PROCESSING;

                if (SessionManager.isWifiConnected(context)) {
                    NativeBridge.g();
                }
                if (EncryptedConfig.isEnabled(context)) {
                    NativeBridge.f();
                }

                // make sure the session id is ready
                ensureSessionId();

                break;
            case WAITING_TO_FINISH:
                NativeBridge.s();
                sessionState = SessionState.PROCESSING;
                ensureSessionId();
                break;
        }

        // Locking on the timer keeps this from interleaving with cancelTimeout from another
        // thread.
        synchronized (timer) {
            // start timer to fire timeout
            cancelTimeout();
            final LivenessSession session = this;
            timerTask = new TimerTask() {

                @Override
                public final void run() {
                    synchronized (session.stateLock) {
                        // Once the session is finished or winding down, the task does nothing; it
                        // stays scheduled until cancelTimeout or destroy cancels it.
                        if (session.sessionState == SessionState.FINISHED || session.sessionState == SessionState.WAITING_TO_FINISH) {
                            return;
                        }
                    }
                    // Example: a customization of 50 gives 75,000 ms, 30 is raised to 40 and gives
                    // 60,000 ms, and 70 is lowered to 60 and gives 90,000 ms; with checks every 10
                    // seconds, the timeout fires up to about 10 seconds after that limit.
                    if (session.startTime != null && new Date().getTime() - session.startTime.getTime() > livenessTimeoutMillis) {

                        ErrorLogger.log(new Throwable("Phoenix hang was detected"));

                        // Finishing first sets FINISHED, so a frame that reaches its result block
                        // afterwards drops its result instead of overwriting TIMED_OUT.
                        session.finishProcessing(false);

                        session.processingResult = ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT;
                        session.dispatchResult();
                    }
                }
            };
            // The first check runs after the clamped 40 to 60 value taken as milliseconds, then
            // every 10 seconds.
            timer.scheduleAtFixedRate(timerTask, Math.min(Math.max(ZoomSDK.currentCustomization.timeoutCustomization.livenessCheckNoInteractionTimeout == -1 ? ScreenMetrics.defaultNoInteractionTimeout : ZoomSDK.currentCustomization.timeoutCustomization.livenessCheckNoInteractionTimeout, 40), 60), 10_000L);
        }

        // The session id, device id, SDK tag, device model, package name, a fixed string and a
        // generated id are handed to the engine on every successful call, a resume included.
        NativeBridge.p(sessionId);
        NativeBridge.t(SessionManager.getDeviceId(context));
        NativeBridge.w(NativeBridge.sdkTag);
        NativeBridge.x(Build.MODEL);
        NativeBridge.v(context.getPackageName());
        NativeBridge.u("8.11.0");
        NativeBridge.y(IdGenerator.generate());


        return true;
    }

    /**
     * Also clears startTime, so the next frame starts a fresh timeout window.
     */
    private void cancelTimeout() {
        synchronized (timer) {
            startTime = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * Ends pre-session or processing and tells NativeBridge through b(true) only when a session was actually
     * running.
     */
    final synchronized void finishSession() {
        boolean shouldNotifyPhoenix = false;

        synchronized (stateLock) {
            // Unlike finishProcessing, this also ends PRE_SESSION, and it does not cancel the hang
            // timer, whose task then returns early.
            if (sessionState == SessionState.PRE_SESSION || sessionState == SessionState.PROCESSING || sessionState == SessionState.WAITING_TO_FINISH) {
                shouldNotifyPhoenix = true;
                sessionState = SessionState.FINISHED;
            }
        }

        if (shouldNotifyPhoenix) {
            NativeBridge.b(true);
        }
    }

    /**
     * freeResources is passed to NativeBridge.a; NativeBridge is only notified if processing was running.
     */
    final synchronized void finishProcessing(boolean freeResources) {
        boolean shouldNotifyPhoenix = false;
        synchronized (stateLock) {
            if (sessionState == SessionState.PROCESSING || sessionState == SessionState.WAITING_TO_FINISH) {
                shouldNotifyPhoenix = true;
                sessionState = SessionState.FINISHED;
            }
        }

        // The timer is cancelled in every state, even when NativeBridge is not notified.
        cancelTimeout();

        if (shouldNotifyPhoenix) {
            NativeBridge.a(freeResources);
        }
    }

    /**
     * Not synchronized, so it can run while a frame holds the instance lock; the state change goes
     * through stateLock instead.
     */
    final void stopProcessing() {
        synchronized (stateLock) {
            if (sessionState == SessionState.PRE_SESSION || sessionState == SessionState.PROCESSING) {
                sessionState = SessionState.WAITING_TO_FINISH;
            }
        }

        cancelTimeout();

        // Listeners are dropped outright, so results arriving after this reach nobody.
        viewListeners.clear();
        sessionListeners.clear();
        // shutdown lets a queued or running frame finish; later frames are rejected, and
        // processFrame restores their permit.
        executor.shutdown();
    }

    final void processFrame(final byte[] data, final int width, final int height, final int orientation, final Boolean is360Processing) {
        // Keeps the caller's array, not a copy.
        frameData = new Code(data, width, height);

        if (startTime == null) {
            startTime = new Date();
        }

        // Inactive sessions, and frames arriving while one is in flight, stop here.
        if (!isActive()) {
            return;
        }

        // The permit is released only in the task's finally block or on rejection.
        if (!frameSemaphore.tryAcquire()) {
            return;
        }

        processing = true;

        try {
            final LivenessSession session = this;
            session.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (session.passiveMode) {
                            // Passive pre-session mode.
                            synchronized (session.stateLock) {
                                // A pre-session frame is discarded once processing has started or
                                // the session has ended.
                                if (session.sessionState != SessionState.PRE_SESSION) {
                                    return;
                                }
                            }

                            // the first few frames are skipped
                            if (++session.frameCount >= 4) {
                                // Reached from the fourth frame on: counts 1, 2 and 3 are skipped,
                                // so the engine first sees frame 4 after each start.
                                NativeBridge.j(data, is360Processing, width, height, orientation, true);
                                // At any other step the expression keeps its last value.
                                if (session.currentStep == SessionStep.DETECTING_FACE_EXPRESSION) {
                                    session.expressionStatus = NativeBridge.getExpressionMessage();
                                }
                                // Once the ready signal clears startPending, passive frames still
                                // go to the engine but no longer notify views.
                                if (session.startPending) {
                                    session.dispatchStateChange();
                                }
                            }

                        } else {
                            // main working mode
                            synchronized (session.stateLock) {
                                if (session.sessionState == SessionState.FINISHED || session.sessionState == SessionState.WAITING_TO_FINISH) {
                                    return;
                                }
                            }

                            // the first few frames are skipped
                            if (++session.frameCount >= 4) {
                                // Same call as in passive mode, but with the last flag false.
                                NativeBridge.j(data, is360Processing, width, height, orientation, false);
                                // The session's lock keeps finishProcessing out until this result is
                                // dispatched; a session finished while the frame was in the engine
                                // drops the frame's result.
                                synchronized (session) {
                                    synchronized (session.stateLock) {
                                        if (session.sessionState == SessionState.FINISHED || session.sessionState == SessionState.WAITING_TO_FINISH) {
                                            return;
                                        }
                                    }
                                    session.processingResult = NativeBridge.getResultCode();
                                    session.feedbackState = NativeBridge.getQualityLevel();

                                    // Success or failure moves the state to WAITING_TO_FINISH,
                                    // which stops later frames and the hang check; a TIMED_OUT
                                    // from the engine does the same in the next check.
                                    if (session.processingResult.isComplete()) {
                                        session.sessionState = SessionState.WAITING_TO_FINISH;
                                    }

                                    if (session.processingResult == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT || session.processingResult == ProcessingResult.PROCESSING_COMPLETE_FAILURE || session.processingResult == ProcessingResult.PROCESSING_COMPLETE_SUCCESS) {
                                        session.sessionState = SessionState.WAITING_TO_FINISH;
                                    }

                                    // Still dispatched after a final result, so listeners learn
                                    // the outcome once; later frames return before this point.
                                    session.dispatchResult();
                                }
                            }

                        }
                    } catch (Throwable t) {
                        // Errors are printed and otherwise swallowed; the finally block still
                        // frees the slot.
                        t.printStackTrace();
                    } finally {
                        // Runs whether the task returned early, finished or threw, so the next
                        // frame is let through.
                        session.processing = false;
                        session.frameSemaphore.release();
                    }
                }
            });
        } catch (RejectedExecutionException ignored) {
            // A shut-down executor rejects the task, so the flag and permit are restored here.
            processing = false;
            frameSemaphore.release();
        }
    }

    private synchronized void dispatchStateChange() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Light-mode detection sends nothing to views.
        if (currentStep == SessionStep.DETECTING_LIGHT_MODE) {
            // ignore for now
            return;
        }

        if (currentStep == SessionStep.READY_TO_START_ZOOM_SESSION) {
            // the ready signal is sent only once
            if (startPending) {
                startPending = false;
                final LivenessSession session = this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        session.notifyViewReady();
                    }
                });
            }
        } else {
            final LivenessSession session = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    session.notifyViewStateChanged();
                }
            });
        }
    }

    private synchronized void dispatchResult() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // An intermediate engine state with nothing for listeners.
        if (processingResult == ProcessingResult.PROCESSING_COMPLETE_STILL_COMPUTING) {
            // nothing to report yet
            return;
        }

        if (processingResult == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT) {
            final LivenessSession session = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    session.notifyTimedOut();
                }
            });
        } else if (processingResult == ProcessingResult.PROCESSING_COMPLETE_FAILURE) {
            final LivenessSession session = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    session.notifyFailure();
                }
            });
        } else if (processingResult == ProcessingResult.PROCESSING_COMPLETE_SUCCESS) {
            final LivenessSession session = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    session.notifySuccess();
                }
            });
        } else {
            // Any other result, such as ZOOM_CLOSE, ZOOM_FAR or null, goes out as
            // onStillComputing.
            final LivenessSession session = this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    session.notifyStillComputing();
                }
            });
        }
    }

    @NonNull
    private synchronized List<SessionListener> getSessionListeners() {
        // Copies the live listeners so callbacks can add or remove listeners without changing the
        // list being iterated.
        List<SessionListener> listeners = new ArrayList<>(sessionListeners.size());
        for (WeakReference<SessionListener> ref : sessionListeners) {
            SessionListener obs = ref.get();
            if (obs != null) {
                listeners.add(obs);
            }
        }
        return listeners;
    }

    @NonNull
    private synchronized List<ViewListener> getViewListeners() {
        List<ViewListener> listeners = new ArrayList<>(viewListeners.size());
        for (WeakReference<ViewListener> ref : viewListeners) {
            ViewListener obs = ref.get();
            if (obs != null) {
                listeners.add(obs);
            }
        }
        return listeners;
    }

    /**
     * The instance lock makes UI callbacks wait while a frame thread holds it or a finish is
     * running.
     */
    @MainThread
    private synchronized void notifyTimedOut() {
        for (SessionListener obs : getSessionListeners()) {
            obs.onTimedOut();
        }
    }

    @MainThread
    private synchronized void notifyFailure() {
        for (SessionListener obs : getSessionListeners()) {
            obs.onFailure();
        }
    }

    @MainThread
    private synchronized void notifySuccess() {
        for (SessionListener obs : getSessionListeners()) {
            obs.onSuccess();
        }
    }

    @MainThread
    private synchronized void notifyStillComputing() {
        for (SessionListener obs : getSessionListeners()) {
            // Reads processingResult and feedbackState when the callback runs, which may be later
            // than when it was posted.
            obs.onStillComputing(processingResult, feedbackState);
        }
    }

    @MainThread
    private synchronized void notifyViewStateChanged() {
        for (ViewListener obs : getViewListeners()) {
            obs.onExpressionChanged(expressionStatus);
        }
    }

    @MainThread
    private synchronized void notifyViewReady() {
        for (ViewListener obs : getViewListeners()) {
            obs.onReady();
        }
    }

    /**
     * Holds one frame's bytes and size, handed out by getFrameData.
     */
    static final class Code {
        final byte[] data;
        final int width;
        final int height;

        Code(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }
}
