/*
 * Runs the on-screen part of a capture session. onCreateView inflates the layout, sizes the logo
 * from screen width, aspect ratio and frame sizeRatio, and registers a FaceStateListener with the
 * activity's LivenessSession. It then starts that session 20 ms later and stages fade-ins of the
 * oval, logo and cancel button. The listener turns each processing result and feedback state into
 * oval expand or shrink, hold-steady cues and feedback bar updates, and routes success, failure
 * and timeout to the activity. finishSession reports one end reason per session and uploads
 * diagnostics on a background ResultTask guarded by uploadSemaphore; awaitUploadLock and
 * awaitTransition let callers wait, with a timeout, for that upload and for the oval exit
 * animation. onPause drops all pending handler work and detaches the listener.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolia.zoom.sdk.SessionCleaner.SessionEndReason;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Besides being the fragment, the class is the cancel button's touch listener, the one-time layout
 * listener that sizes that button, and a Runnable that reapplies customization.
 */
@SuppressWarnings("deprecation")
public final class ErrorReasonFragment extends Fragment
        implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Runnable {
    private FaceStateListener faceStateListener;
    /**
     * Overwritten with 12 in onCreateView before it is first applied, so the 30 is never used as
     * padding.
     */
    private int bottomPadding = 30;
    /**
     * Set by onPause; delayed tasks and listener callbacks test it so they skip UI work after the
     * pause.
     */
    boolean paused = false;
    /**
     * Becomes true at the first feedback other than FACE_NOT_FOUND; finishSession does nothing
     * while it is false, so a session ended before a face is seen sends no result.
     */
    private boolean sessionActive = false;
    /**
     * Makes RetryUtils.onSessionStarted run once and pairs it with one onSessionSucceeded.
     */
    private boolean feedbackShown = false;
    private boolean globalLayoutDone = false;
    /**
     * Both handlers are cleared in onPause; delayHandler uses the looper of the thread that ran
     * onCreateView.
     */
    Handler mainHandler;
    private Handler delayHandler;
    /**
     * Single permit: hideOverlay takes it and the oval's exit-animation callback gives it back, so
     * awaitTransition can wait for that animation.
     */
    private Semaphore transitionSemaphore;
    /**
     * Single permit held from finishSession until ResultTask has sent diagnostics; awaitUploadLock
     * waits on it.
     */
    private Semaphore uploadSemaphore;
    /**
     * When a new result differs from this one, holdSteadyReached is reset for the new state.
     */
    ProcessingResult lastFaceState = null;
    boolean holdSteadyReached = false;
    /**
     * 12 dp in pixels; the logo placement uses it doubled (shift by one).
     */
    final int transitionMargin = (int) DimensionUtils.dpToPx(12);
    boolean logoTextShown = false;

    LinearLayout logoContainer;
    private ImageView logoImage;
    TextView logoText;

    ImageView backButton;
    FrameLayout transitionView;
    BaseCustomView ovalView;
    FeedbackView progressBar;
    private TextView authReasonText;
    private View instructionsBackground;

    private Handler pulseHandler;
    private boolean resultSent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Per-instance flags start cleared; each semaphore starts with one permit, so its first
        // acquire returns at once.
        sessionActive = false;
        resultSent = false;
        feedbackShown = false;

        uploadSemaphore = new Semaphore(1);
        transitionSemaphore = new Semaphore(1);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomActivity activity = (ZoomActivity) getActivity();

        View view = inflater.inflate(
                R.layout.zoom_fragment,
                container,
                false);

        // Without an activity or live session the layout is returned as inflated: no views are
        // bound, no listener is added and no session is started.
        ZoomActivity zoomActivity = (ZoomActivity) getActivity();
        LivenessSession livenessSession = zoomActivity != null ? zoomActivity.livenessSession : null;
        if (livenessSession == null) {
            return view;
        }
        faceStateListener = new FaceStateListener();
        livenessSession.addSessionListener(faceStateListener);

        logoContainer = view.findViewById(R.id.zoomLogoContainer);

        logoImage = view.findViewById(R.id.zoomLogo);
        logoImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_internal_logo));
        logoText = view.findViewById(R.id.zoomLogoText);

        // The host package name selects the version label text below.
        final String packageNameForBottomLogo = activity.getPackageName();
        // Aspect ratio relative to a 16:9 screen
        float logoScaleXForPhone = ScreenMetrics.getAspectRatio() / 1.7777778f;
        // multiplier = screen width / 340 dp × aspect / (16/9); e.g. a 1080 px wide 16:9 screen
        // where dpToPx(340) is 1020 gives about 1.059, so with sizeRatio 1 and dpToPx(40) = 120
        // the logo is about 127 px high.
        float bottomLogoMultiplier = ((float) Resources.getSystem().getDisplayMetrics().widthPixels)
                / DimensionUtils.dpToPx(340) * logoScaleXForPhone;
        logoImage.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DimensionUtils.dpToPx(40) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio * bottomLogoMultiplier)));

        // Replaces the field's default before it is applied to the logo container.
        bottomPadding = 12;
        logoText.setVisibility(View.VISIBLE);
        // Label size is 8 × sizeRatio × multiplier, about 8.5 with the numbers above.
        logoText.setTextSize(ZoomSDK.currentCustomization.frameCustomization.sizeRatio * 8.0f * bottomLogoMultiplier);
        if (packageNameForBottomLogo.contains("com.example.zoomlogin")) {
            logoText.setText("ZoOm Login v8.11.0");
        } else {
            // Other host apps get the plain label, with " 64-bit" added when Build.CPU_ABI is
            // arm64-v8a.
            logoText.setText("v8.11.0" + (Build.CPU_ABI.equals("arm64-v8a") ? " 64-bit" : ""));
        }
        logoContainer.setPadding(0, 0, 0, bottomPadding);

        ovalView = view.findViewById(R.id.zoomOval);
        instructionsBackground = view.findViewById(R.id.instructionsBackground);
        backButton = view.findViewById(R.id.zoomBackButton);
        authReasonText = view.findViewById(R.id.authReasonText);
        progressBar = view.findViewById(R.id.zoomProgressBar);
        // The bar lays itself out before its layout params are read and changed.
        progressBar.layoutFeedback();
        View progress = progressBar;
        if (progress.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress.getLayoutParams();
            int feedbackBarTopMarginOverride = ZoomSDK.currentCustomization.feedbackCustomization.topMargin;
            // A topMargin of -1 means no override: the bar is centred in the parent with zero top
            // margin (the -1 passed to addRule is RelativeLayout.TRUE); any other value, e.g. 20,
            // becomes a top margin of dpToPx(20) with no centring.
            int newTopMargin = feedbackBarTopMarginOverride == -1 ? 0 : (int) DimensionUtils.dpToPx(feedbackBarTopMarginOverride);

            if (feedbackBarTopMarginOverride == -1) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            layoutParams.setMargins(0, newTopMargin, 0, 0);
            progress.requestLayout();
        }

        authReasonText.setTypeface(ZoomFonts.bodyFont);
        ZoomStyleHelper.applyForegroundTextColor(authReasonText);

        transitionView = view.findViewById(R.id.transitionView);
        ZoomStyleHelper.applyBackground(transitionView);

        // mainHandler carries the session start and the staged reveal; onPause clears it, which
        // drops those tasks if they have not run yet.
        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler();

        paused = false;
        
            // The session starts 20 ms after view creation, on the main looper. The activity is
            // fetched again inside the task because it may have detached by then; a false return
            // from start is passed to onSessionStartFailed, while a missing session is skipped
            // quietly.
            final Context context = activity;
        final ZoomSessionActivity sessionActivity = (ZoomSessionActivity) getActivity();
            mainHandler.postDelayed(new FragmentTask(this) {
                @Override
                public final void onRun() {
                    ZoomActivity zoomActivity = (ZoomActivity) getActivity();
                    LivenessSession livenessSession = zoomActivity != null ? zoomActivity.livenessSession : null;
                    if (livenessSession == null || livenessSession.startProcessing(context, sessionActivity.sessionData)) {
                        return;
                    }
                    zoomActivity = (ZoomActivity) getActivity();
                    if (zoomActivity != null) {
                        zoomActivity.onSessionStartFailed();
                    }
                }
            }, 20);
        // onTouch disables the button after a cancel tap; a newly created view starts enabled.
        backButton.setEnabled(true);

        // A button with location DISABLED gets no image because it is hidden below.
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            backButton.setImageDrawable(ContextCompat.getDrawable(context, ZoomStyleHelper.getCustomImage()));
        }

        // TOP_RIGHT swaps the start alignment for end alignment, CUSTOM and DISABLED hide the
        // button, and other locations keep the layout's own placement.
        switch (ZoomSDK.currentCustomization.cancelButtonCustomization.location) {
            case TOP_RIGHT: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                backButton.setLayoutParams(layoutParams);
                break;
            }
            case CUSTOM: backButton.setVisibility(View.GONE); break;
            case DISABLED: backButton.setVisibility(View.GONE); break;
        }

        // The layout listener sizes the button once after its first layout; the touch listener
        // handles dimming and cancel.
        backButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
        backButton.setOnTouchListener(this);

        // The staged reveal below runs after 1000 ms when the oval shows at once, or after 750 ms
        // otherwise. In the first case the oval is fully visible and the cover is transparent; in
        // the second the oval stays hidden behind an opaque transitionView that fades out during
        // the reveal.
        final int transitionDuration = ZoomSDK.currentCustomization.showOvalImmediately ? 1000 : 750;
        if (ZoomSDK.currentCustomization.showOvalImmediately) {
            ovalView.setVisibility(View.VISIBLE);
            ovalView.setAlpha(1);
            transitionView.setAlpha(0);
        } else {
            ovalView.setAlpha(0f);
            ZoomStyleHelper.applyBackground(transitionView);
            transitionView.setAlpha(1);
        }
        // The cancel button starts transparent and is faded in only for the top-left and top-right
        // locations.
        backButton.setAlpha(0f);
        new Handler().postDelayed(new FragmentTask(this) {
            @Override
            public final void onRun() {
                ovalView.setVisibility(View.VISIBLE);

                // The feedback bar's reveal starts 50 ms after the oval becomes visible.
                progressBar.postDelayed(new FeedbackRevealTask(progressBar), 50);

                ovalView.animate()
                        .alpha(1)
                        .setDuration(200)
                        .start();

                transitionView.animate()
                        .alpha(0)
                        .setDuration(300)
                        .start();

                // CUSTOM and DISABLED buttons stay GONE; the ViewPropertyAnimator starts on its
                // own on the next frame even without start().
                if (ZoomSDK.currentCustomization.cancelButtonCustomization.location == ZoomCancelButtonCustomization.ButtonLocation.TOP_LEFT
                        || ZoomSDK.currentCustomization.cancelButtonCustomization.location == ZoomCancelButtonCustomization.ButtonLocation.TOP_RIGHT) {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.animate().alpha(1).setDuration(750).setStartDelay(50);
                }

                // If the fragment has detached by now, the overlay fade and logo placement are
                // skipped.
                ZoomActivity context = (ZoomActivity) getActivity();
                if (context == null) {
                    return;
                }

                    final View view = context.overlayView;
                    view.animate()
                        .alpha(0)
                        .setDuration(750)
                        .setStartDelay(0);
                    // 500 ms into the reveal the logo container is placed and faded in, unless the
                    // fragment has been paused.
                    mainHandler.postDelayed(new FragmentTask(ErrorReasonFragment.this) {
                        @Override
                        public final void onRun() {
                            if (paused) {
                                return;
                            }
                            logoContainer.setAlpha(0f);
                            logoContainer.setVisibility(View.VISIBLE);
                            logoText.setAlpha(0f);
                            logoTextShown = false;
                            ovalView.setActive(false);
                            // Both candidates are pulled up by twice transitionMargin; the second
                            // is the logo's top if it sat at the bottom of the available area.
                            final int ovalViewBottom = ovalView.getOvalBottom() - (transitionMargin << 1);
                            final int logoCenterYIfContentAtOvalBottom =
                                    ovalView.getAvailableBottom()
                                            - logoContainer.getHeight()
                                            - (transitionMargin << 1);
                            // A candidate above the oval's bottom puts the logo's bottom at
                            // ovalViewBottom; a squat screen (aspect under 1.4) puts its top
                            // two-thirds of its height below ovalViewBottom; otherwise the
                            // candidate is used. E.g. oval bottom 1400, margin 36 gives 1328, and
                            // available bottom 1800 minus height 120 minus 72 gives 1608; on a 2.0
                            // aspect screen the logo goes to y 1608.
                            if (logoCenterYIfContentAtOvalBottom < ovalViewBottom) {
                                logoContainer.animate()
                                        .alpha(1)
                                        .y(ovalViewBottom - logoContainer.getHeight())
                                        .setDuration(500);
                            } else if (ScreenMetrics.getAspectRatio() < 1.4) {
                                logoContainer.animate()
                                        .alpha(1)
                                        .y((float) ovalViewBottom + (float) (logoContainer.getHeight() / 1.5))
                                        .setDuration(500);
                            } else {
                                logoContainer.animate()
                                        .alpha(1)
                                        .y(logoCenterYIfContentAtOvalBottom)
                                        .setDuration(500);
                            }
                        }
                    }, 500);

                    mainHandler.postDelayed(new FragmentTask(ErrorReasonFragment.this) {
                        @Override
                        public final void onRun() {
                        }
                    }, 500 + 900);
            }
        }, transitionDuration);

        // When customization changed, run() reapplies the button image and oval styling on the UI
        // thread.
        if (ZoomSDK.customizationChanged) {
            final ZoomActivity currentActivity = (ZoomActivity) getActivity();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(this);
            }
        }
        return view;
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Leaving the screen uses a 400 ms fade from full to zero alpha; entering keeps the
        // default animator.
        if (!enter) {
            return ObjectAnimator.ofFloat(null, "alpha", 1, 0).setDuration(400);
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Stops the oval's running animations and starts its exit animation, forwarding
     * isSuccessTransition. The exit callback returns the transition permit and the acquire below
     * takes it, so awaitTransition blocks until the callback has run (for up to 2 seconds).
     */
    final void hideOverlay(final boolean isSuccessTransition) {
        ovalView.stopAnimations();
        ovalView.animateOut(new FragmentTask(ErrorReasonFragment.this) {
            @Override
            public final void onRun() {
                transitionSemaphore.release();
            }
        }, isSuccessTransition);
        try {
            transitionSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Cancel button, instructions background and reason text vanish at once instead of fading
        // with the oval.
        backButton.setVisibility(View.INVISIBLE);
        instructionsBackground.setVisibility(View.INVISIBLE);

        authReasonText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Pending reveal steps, the session start and the pulse start are all dropped here; paused
        // stops work from tasks that are already running.
        paused = true;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (pulseHandler != null) {
            pulseHandler.removeCallbacksAndMessages(null);
        }

        ZoomActivity activity = (ZoomActivity) getActivity();
        LivenessSession livenessSession = activity != null ? activity.livenessSession : null;
        if (livenessSession != null) {
            // The listener reference is nulled so no later callback reaches this fragment.
            livenessSession.removeSessionListener(faceStateListener);
            faceStateListener = null;
        }
    }

    /**
     * Same detach as in onPause, used by the success and failure paths so no more session
     * callbacks arrive after a result.
     */
    private void unregisterFaceListener() {
        ZoomActivity activity = (ZoomActivity) getActivity();
        LivenessSession livenessSession = activity != null ? activity.livenessSession : null;
        if (livenessSession != null) {
            livenessSession.removeSessionListener(faceStateListener);
            faceStateListener = null;
        }
    }

    /**
     * Synchronized with finishSession. ZOOM_FAR shrinks an expanded oval, HOLD_STEADY shows the
     * cue and records it, and the feedback bar always gets the new state last.
     */
    private synchronized void onFaceStateChanged(final ProcessingResult processingResult,
                                                 final FeedbackState feedbackState) {
        if (processingResult == ProcessingResult.ZOOM_FAR && ovalView.isExpanded()) {
            ovalView.shrink();
        }

        if (feedbackState == FeedbackState.HOLD_STEADY) {
            ovalView.showHoldSteady();
            holdSteadyReached = true;
        }

        progressBar.setFeedbackState(feedbackState);
    }

    /**
     * A wait only: the permit is taken for at most 2 seconds and given back at once. The method
     * returns after the exit animation ends or after the timeout, and does nothing if onCreate has
     * not run.
     */
    final void awaitTransition() {
        if (transitionSemaphore != null) {
            try {
                final boolean lockAcquired = transitionSemaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
                if (lockAcquired) {
                    transitionSemaphore.release();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Context switches and user cancels end the session with no face map and an empty audit image.
     */
    final void onSessionContextSwitch() {
        finishSession(SessionEndReason.SESSION_CONTEXT_SWITCH, null, "");
    }

    final void onUserCancelled() {
        finishSession(SessionEndReason.USER_CANCELLED, null, "");
    }

    final void onSuccess(com.google.gson.JsonObject faceMap,
                         String auditTrailImage) {
        // Clearing resultSent lets this success be reported even after another end reason was
        // sent; finishSession still requires an active session.
        resultSent = false;
        finishSession(SessionEndReason.USER_WAS_SUCCESSFUL, faceMap, auditTrailImage);
    }

    /**
     * Synchronized and one-shot: resultSent is set before the diagnostics check, so later calls do
     * nothing even when diagnostics are off. With diagnostics on, the caller blocks until any
     * earlier upload has returned the permit, and the new ResultTask returns it when done; if the
     * wait is interrupted the error is reported and nothing is sent.
     */
    private synchronized void finishSession(SessionEndReason result, com.google.gson.JsonObject faceMap, String auditTrailImage) {
        if (resultSent || !sessionActive) return;
        ZoomActivity activity = (ZoomActivity) getActivity();
        if (activity == null) {
            return;
        }

        resultSent = true;

        if (SessionCleaner.isDiagnosticsEnabled()) {
            try {
                uploadSemaphore.acquire();
                final ResultTask ResultTask = new ResultTask(activity, result, uploadSemaphore, faceMap, auditTrailImage);
                ResultTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (InterruptedException e) {
                ErrorLogger.reportError(e);
            }
        }
    }

    /**
     * Carries one end reason and its payload to a background upload; lock is the fragment's upload
     * permit, already taken by finishSession.
     */
    static final class ResultTask extends BackgroundTask {
        private SessionEndReason result;
        private com.google.gson.JsonObject faceMap;
        private String auditTrailImageBase64;
        private Semaphore lock;

        ResultTask(Context context,
                   SessionEndReason result,
                   Semaphore lock,
                   com.google.gson.JsonObject faceMap,
                   String auditTrailImageBase64) {
            super(context);
            this.result = result;
            this.faceMap = faceMap;
            this.lock = lock;
            this.auditTrailImageBase64 = auditTrailImageBase64;
        }

        @Override
        final void runInBackground() {
            // A user cancel keeps normal thread priority; every other end reason uploads at the
            // lowest priority.
            if (result != SessionEndReason.USER_CANCELLED) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            }

            SessionCleaner.sendDiagnostics(context, true, result, "", faceMap, auditTrailImageBase64);
            // Gives back the permit that finishSession took, which frees awaitUploadLock and the
            // next finishSession.
            lock.release();
        }
    }

    final void awaitUploadLock() {
        if (uploadSemaphore != null) {
            try {
                // Wait no longer than 5 seconds so the calling thread is always released
                final boolean lockAcquired = uploadSemaphore.tryAcquire(5, TimeUnit.SECONDS);
                if (lockAcquired) {
                    uploadSemaphore.release();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives LivenessSession callbacks and acts on the enclosing fragment's views and flags;
     * onPause and the result paths remove it from the session.
     */
    final class FaceStateListener implements LivenessSession.SessionListener {

        @Override
        public final void onStillComputing(ProcessingResult result, FeedbackState feedback) {
            final ZoomActivity activity = (ZoomActivity) getActivity();
            if (!isAdded() || activity == null) {
                return;
            }

            // The logo text fades in once, the first time the oval is expanded and hold-steady
            // feedback arrives.
            if (ovalView.isExpanded()
                    && feedback == FeedbackState.HOLD_STEADY
                    && !logoTextShown) {
                logoText.animate()
                        .alpha(1)
                        .setDuration(500)
                        .setStartDelay(0);
                logoTextShown = true;
            }

            // This runs before the pause check below, so a session can still become active while
            // paused.
            if (!sessionActive && feedback != FeedbackState.FACE_NOT_FOUND) {
                sessionActive = true;

                if (!feedbackShown) {
                    feedbackShown = true;
                    RetryUtils.onSessionStarted(activity);
                }
                activity.onSessionStarted();
            }

            // Anything past this point only moves views, so it is skipped when detached or paused.
            if (!isAdded() || paused) { return; }

            // On a change of result, a cue is shown if the previous state never reached hold
            // steady; the flag is then reset for the new state. E.g. ZOOM_FAR then ZOOM_CLOSE with
            // no hold steady yet shows the cue, sets the flag, and clears it again.
            if (ErrorReasonFragment.this.lastFaceState != result) {
                if (ErrorReasonFragment.this.lastFaceState != null) {
                    if (!holdSteadyReached && sessionActive) {
                        ovalView.showHoldSteady();
                        holdSteadyReached = true;
                    }
                }
                ErrorReasonFragment.this.lastFaceState = result;
                holdSteadyReached = false;
            }

            final ErrorReasonFragment ErrorReasonFragment = ErrorReasonFragment.this;
            // The oval expands once per ZOOM_CLOSE run; with pulsating text enabled the bar starts
            // pulsing 3 seconds later unless onPause clears pulseHandler first.
            if (result == ProcessingResult.ZOOM_CLOSE) {
                    if (!ovalView.isExpanded()) {
                    ovalView.expand();

                    if (ZoomSDK.currentCustomization.feedbackCustomization.enablePulsatingText) {
                            pulseHandler = new Handler();
                            pulseHandler.postDelayed(new FragmentTask(ErrorReasonFragment) {
                            @Override
                            public final void onRun() {
                                    progressBar.startPulse();
                            }
                        }, 3000);
                    }
                }
            }
            onFaceStateChanged(result, feedback);
        }

        @Override
        public final void onTimedOut() {
            onSessionFailed(true);
        }

        @Override
        public final void onFailure() {
            final ZoomActivity activity = (ZoomActivity) getActivity();
            // A detached fragment reports nothing and leaves the listener registered.
            if (!isAdded() || activity == null) return;
            Reporter.report(activity, ReportEvent.SESSION_FAILED);
            onSessionFailed(false);
        }

        @Override
        public final void onSuccess() {
            // The capture success goes to the activity first, even when the fragment has detached.
            ZoomSessionActivityImpl sessionActivity = (ZoomSessionActivity) getActivity();
            if (sessionActivity != null) {
                sessionActivity.onCaptureSucceeded();
            }

            final ZoomActivity zoomActivity = (ZoomActivity) getActivity();
            if (!isAdded() || zoomActivity == null) return;

            // Detached first so no further callbacks arrive while the exit animations run.
            unregisterFaceListener();

            if (feedbackShown) {
                RetryUtils.onSessionSucceeded(zoomActivity);
                feedbackShown = false;
            }
            Reporter.report(zoomActivity, ReportEvent.SESSION_SUCCEEDED);
            // The end reason is reported before hideOverlay, which waits on the oval's exit
            // animation.
            finishSession(SessionEndReason.USER_WAS_SUCCESSFUL, null, "");
            if (!holdSteadyReached && sessionActive) {
                ovalView.showHoldSteady();
                holdSteadyReached = true;
            }

            hideOverlay(true);
                    // The capture background fades in over the hidden oval while the logo, bar and
                    // cancel button fade out in 400 ms and the bar slides up by half its height.
                    ZoomStyleHelper.applyCaptureBackground(transitionView);

            transitionView.animate()
                    .alpha(1)
                    .setDuration(500)
                    .setStartDelay(0)
                    .start();

            AnimatorSet animatorSet = new AnimatorSet().setDuration(400);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(logoContainer, View.ALPHA, 0),
                    ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0),
                    ObjectAnimator.ofFloat(backButton, View.ALPHA, 0),
                    ObjectAnimator.ofFloat(progressBar, View.TRANSLATION_Y, -progressBar.getHeight() / 2));
            animatorSet.start();

            // The task runs at once and builds empty metrics; posting to mainHandler delivers the
            // result in a later main-loop message, after this method and its animation setup have
            // returned.
            new FragmentTask(ErrorReasonFragment.this) {
                @Override
                public final void onRun() {
                    final ZoomFaceBiometricMetrics biometrics = new ZoomFaceBiometricMetrics();

                    mainHandler.post(new FragmentTask(ErrorReasonFragment.this) {
                        @Override
                        public final void onRun() {
                            zoomActivity.onSessionResult(true, biometrics);
                        }
                    });
                }
            }.run();
        }
    }

    @Override
    public final void onGlobalLayout() {
        // Runs only once even though the listener stays registered. Size is 40 dp and margin and
        // touch padding 10 dp each, all × multiplier × sizeRatio; with multiplier 1.059, sizeRatio
        // 1 and 3 px per dp that gives 127, 31 and 31 px.
        if (!globalLayoutDone) {
            globalLayoutDone = true;
            final float screenMultiplier = ScreenMetrics.getAspectRatio() / 1.7777778f;
            final float multiplier = ((float) Resources.getSystem().getDisplayMetrics().widthPixels)
                    / DimensionUtils.dpToPx(340) * screenMultiplier;
            final int backButtonSize = (int) (DimensionUtils.dpToPx(40) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio * multiplier);
            final int backButtonMargin = (int) (DimensionUtils.dpToPx(10) * multiplier * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
            final int backButtonTouchPadding = (int) (DimensionUtils.dpToPx(10) * multiplier * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            lp.setMargins(0, backButtonMargin, 0, backButtonMargin);
            lp.setMarginStart(backButtonMargin);
            lp.setMarginEnd(backButtonMargin);
            backButton.setLayoutParams(lp);

            backButton.setPadding(
                    backButtonTouchPadding,
                    backButtonTouchPadding,
                    backButtonTouchPadding,
                    backButtonTouchPadding);
            backButton.getLayoutParams().height = backButtonSize;
            backButton.getLayoutParams().width = backButtonSize;
            backButton.requestLayout();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touch-down dims the button; a cancel, or a pointer outside its bounds with 10 px slack,
        // restores it without cancelling. A lift inside restores it, disables it so only one
        // cancel goes through, and cancels the session. Every event is consumed except a lift
        // after the activity is gone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            backButton.setAlpha(0.4f);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getX() < 0
                || event.getX() > backButton.getWidth() + 10
                || event.getY() < 0
                || event.getY() > backButton.getHeight() + 10) {
            backButton.setAlpha(1);
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            backButton.setAlpha(1);
            backButton.setEnabled(false);

            ZoomActivity activity = (ZoomActivity) getActivity();
            if (activity == null) {
                return false;
            }
            // An abort is reported only once a face has been seen; a cancel before that only ends
            // the session.
            if (sessionActive) {
                Reporter.report(activity, ReportEvent.SESSION_ABORTED);
            }
            activity.cancelSession(false);
        }
        return true;
    }

    /**
     * Removes the listener even when detached. Then it tells RetryUtils, reports an abort if the
     * session was active, sends the end reason through finishSession, and only then notifies the
     * activity with a timeout or a failed result with empty metrics.
     */
    private void onSessionFailed(boolean timedOut) {
        unregisterFaceListener();
        if (!isAdded()) return;

        final ZoomActivity zoomActivity = (ZoomActivity) getActivity();
        if (zoomActivity == null) return;

        RetryUtils.onSessionFailed(zoomActivity);

        if (sessionActive) {
            Reporter.report(zoomActivity, ReportEvent.SESSION_ABORTED);
        }

        if (timedOut) {
            finishSession(SessionEndReason.USER_TIMED_OUT, null, "");
        } else {
            finishSession(SessionEndReason.USER_FAILED, null, "");
        }
        ZoomFaceBiometricMetrics biometrics = new ZoomFaceBiometricMetrics();

        if (timedOut) {
            zoomActivity.onSessionTimedOut();
        } else {
            zoomActivity.onSessionResult(false, biometrics);
        }
    }

    /**
     * Posted through runOnUiThread when customization changed, since both calls touch views.
     */
    @Override
    public final void run() {
        backButton.setImageResource(ZoomStyleHelper.getCustomImage());
        ovalView.applyCustomization();
    }
}
