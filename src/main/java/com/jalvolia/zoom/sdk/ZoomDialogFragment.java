/*
 * Base fragment for a dialog screen. It inflates a shared layout, styles and sizes its text and
 * buttons from the SDK customization, and passes user actions to subclasses through four abstract
 * hooks. onViewCreated binds the views, and setupViews then styles them, fades them in after the
 * first layout pass and enables the buttons from a posted task. startSessionFlow runs
 * automatically when configured, and it can also be called from a subclass. It records the
 * activity's processing state, starts the session after a short delay and moves the session step
 * from light-mode detection to face-expression detection. The fragment, its SessionStateCallback
 * and the low-light listener coordinate only through the activity's LivenessSession, whose
 * currentStep each of them overwrites.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

abstract class ZoomDialogFragment extends Fragment {
    protected OvalAnimationView backgroundView;
    protected View centerContentView;
    protected ViewGroup bottomLayout;
    protected ViewGroup foregroundLayout;
    protected ImageView backButton;
    protected TextView iconSubtextView;
    protected ImageView imageView;

    protected TextView headerText;
    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private TextView text4View;
    protected ZoomActionButton actionButton;
    /**
     * Package-private so the color-animation listeners can restyle it. It is assigned in
     * setupViews, so it is null before the view exists.
     */
    Drawable normalBackground;
    /**
     * Pressed-state drawable. It is tinted and stroked in setupViews and again by refreshStyle
     * when the alternate customization is active.
     */
    private Drawable highlightBackground;

    /**
     * One-shot guard for the global layout listener in setupViews, which is never removed. Without
     * it, every relayout, including those caused by the listener's own requestLayout calls, would
     * resize and fade the views again.
     */
    private boolean layoutAdjusted = false;

    /**
     * Written by HelperCreateTask, started by the 185 ms task in startSessionFlow, and stopped and
     * cleared by SessionStateCallback.onReady.
     */
    LightLevelMonitor lightMonitor;
    protected RelativeLayout transitionView;
    private View rootView;
    /**
     * Created in startSessionFlow to post the delayed session-start and light-mode tasks.
     */
    private Handler handler;
    /**
     * Built when the action button is released; onCreateAnimator returns it for the leaving
     * transition.
     */
    protected Animator fadeOutAnimator;
    /**
     * The most recent fade started by fadeOutThen, kept so onPause can cancel it.
     */
    private AnimatorSet fadeAnimator;
    /**
     * Set when the delayed start task registers a callback, and removed and cleared once the
     * session reports ready.
     */
    private LivenessSession.ViewListener stateListener;
    /**
     * Built in the constructor and handed to the light monitor when it starts.
     */
    private final LightLevelMonitor.LowLightListener lightModeCallback;

    /**
     * Called from onActionClicked after the action button is released inside its bounds.
     */
    protected abstract void onActionStarted();

    /**
     * Called after the back button is released inside its touch area, once both buttons are
     * already disabled.
     */
    protected abstract void onBackButtonPressed();

    /**
     * Called at the end of every refreshStyle call.
     */
    protected abstract void onLayoutRefresh();

    /**
     * Called once the task posted at the end of setupViews has enabled both buttons, and only if
     * the fragment still has an activity.
     */
    protected abstract void onViewsReady();

    /**
     * Watches the activity's LivenessSession during the start sequence and removes the light-mode
     * setup once the session is ready.
     */
    final class SessionStateCallback implements LivenessSession.ViewListener {
        private ZoomDialogFragment fragment = ZoomDialogFragment.this;

        private SessionStateCallback() {
        }

        /**
         * Delegates to the private constructor; startSessionFlow creates instances through this
         * form.
         */
        SessionStateCallback(byte b) {
            this();
        }

        @Override
        public final void onReady() {
            // Ready ends the need for light detection: the action button becomes usable, the
            // monitor is stopped and dropped, and this callback unregisters itself so it receives
            // no further events.
            this.fragment.actionButton.setEnabled(true);
            if (this.fragment.lightMonitor != null) {
                this.fragment.lightMonitor.stop();
                this.fragment.lightMonitor = null;
            }
            LivenessSession livenessSession = null;
            ZoomSessionActivity zoomActivity = (ZoomSessionActivity) this.fragment.getActivity();
            if (zoomActivity != null) {
                livenessSession = zoomActivity.livenessSession;
            }
            if (livenessSession != null) {
                livenessSession.removeViewListener(this.fragment.stateListener);
                this.fragment.stateListener = null;
            }
        }

        @Override
        public final void onExpressionChanged(ExpressionStatus expressionStatus) {
            if (expressionStatus == null) {
                return;
            }
            // Only a neutral expression moves the step on, to READY_TO_START_ZOOM_SESSION; a null
            // or any other status leaves currentStep unchanged.
            if (expressionStatus == ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED) {
                LivenessSession livenessSession = null;
                ZoomSessionActivity zoomActivity = (ZoomSessionActivity) this.fragment.getActivity();
                if (zoomActivity != null) {
                    livenessSession = zoomActivity.livenessSession;
                }
                if (livenessSession != null) {
                    livenessSession.currentStep = SessionStep.READY_TO_START_ZOOM_SESSION;
                }
            }
        }
    }

    ZoomDialogFragment() {
        // The fragment is captured in a final local so the anonymous low-light listener can reach
        // it.
        final ZoomDialogFragment zoomDialogFragment = this;
        this.lightModeCallback = new LightLevelMonitor.LowLightListener() {
            @Override
            public final void onLowLight() {
                // Low light ends light-mode detection: the step jumps to DETECTING_FACE_EXPRESSION
                // and the activity is told detection finished. Each step happens only if the
                // activity, and for the step its session, still exist.
                LivenessSession livenessSession = null;
                ZoomSessionActivity zoomActivity = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                if (zoomActivity != null) {
                    livenessSession = zoomActivity.livenessSession;
                }
                if (livenessSession != null) {
                    livenessSession.currentStep = SessionStep.DETECTING_FACE_EXPRESSION;
                }
                ZoomSessionActivity zoomActivity2 = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                if (zoomActivity2 != null) {
                    zoomActivity2.onLightModeDetectionFinished();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.rootView.removeCallbacks(null);
        // A running fade is cancelled here, and Animator.cancel also delivers onAnimationEnd. So
        // the runnable passed to fadeOutThen runs now rather than after the full fade.
        AnimatorSet animatorSet = this.fadeAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering uses the default transition. Leaving uses fadeOutAnimator when an action-button
        // release has set it, and the default otherwise.
        if (enter) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
        Animator animator = this.fadeOutAnimator;
        if (animator != null) {
            return animator;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the parent. The root is kept so setupViews and onPause can
        // post to it and clear it.
        this.rootView = layoutInflater.inflate(R.layout.zoom_dialog_fragment, viewGroup, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.centerContentView = view.findViewById(R.id.centerContentView);
        this.backgroundView = (OvalAnimationView) view.findViewById(R.id.zoomDialogBackground);
        this.bottomLayout = (ViewGroup) view.findViewById(R.id.bottomLayout);
        this.foregroundLayout = (ViewGroup) view.findViewById(R.id.zoomDialogForeground);
        this.backButton = (ImageView) view.findViewById(R.id.backButton);
        this.iconSubtextView = (TextView) view.findViewById(R.id.zoomDialogIconSubtext);
        this.imageView = (ImageView) view.findViewById(R.id.zoomDialogImage);
        this.headerText = (TextView) view.findViewById(R.id.zoomDialogHeader);
        this.text1View = (TextView) view.findViewById(R.id.zoomDialogText1);
        this.text2View = (TextView) view.findViewById(R.id.zoomDialogText2);
        this.text3View = (TextView) view.findViewById(R.id.zoomDialogText3);
        this.text4View = (TextView) view.findViewById(R.id.zoomDialogText4);
        this.actionButton = (ZoomActionButton) view.findViewById(R.id.zoomDialogActionButton);
        this.transitionView = (RelativeLayout) view.findViewById(R.id.guidanceTransitionView);
        ZoomSessionActivity zoomActivity = (ZoomSessionActivity) getActivity();
        // Auto-start needs the customization flag, a LivenessSession on the activity and GRANTED
        // permission; if any of them is missing, the session is not started here.
        if (ZoomSDK.currentCustomization.autoStartSession) {
            ZoomSessionActivity zoomActivity2 = (ZoomSessionActivity) getActivity();
            if ((zoomActivity2 == null ? null : zoomActivity2.livenessSession) != null && zoomActivity != null && zoomActivity.getPermissionStatus() == ZoomBaseActivity.Code.GRANTED) {
                startSessionFlow(zoomActivity);
            }
        }
        // Runs after every view is bound, because it dereferences all of them.
        setupViews();
    }

    protected final void startSessionFlow(@NonNull final Context context) {
        ZoomSessionActivityImpl zoomSessionActivityImpl = (ZoomSessionActivity) getActivity();
        // Records PRE_SESSION_STARTED on the activity before any timer is scheduled.
        if (zoomSessionActivityImpl != null) {
            zoomSessionActivityImpl.processingState = ZoomSessionActivityImpl.PhoenixProcessingState.PRE_SESSION_STARTED;
        }
        final ZoomDialogFragment zoomDialogFragment = this;
        // A main-looper handler, so every task posted below runs on the UI thread whichever thread
        // calls this method.
        this.handler = new Handler(Looper.getMainLooper());
        // After 20 ms, registers a new SessionStateCallback and starts the session, reporting a
        // false return to the activity as a failed start. Nothing happens if the activity or its
        // session is gone by then.
        this.handler.postDelayed(new FragmentTask(this) {
            @Override
            public final void onRun() {
                LivenessSession livenessSession = null;
                ZoomSessionActivity zoomActivity = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                if (zoomActivity != null) {
                    livenessSession = zoomActivity.livenessSession;
                }
                if (livenessSession != null) {
                    zoomDialogFragment.stateListener = zoomDialogFragment.new SessionStateCallback((byte) 0);
                    livenessSession.addViewListener(zoomDialogFragment.stateListener);
                    if (!livenessSession.startSession(context)) {
                        if (((ZoomSessionActivity) zoomDialogFragment.getActivity()) != null) {
                            ((ZoomSessionActivity) zoomDialogFragment.getActivity()).onSessionStartFailed();
                        }
                    }
                }
            }
        }, 20);
        // Light-mode detection is skipped when the customization turns it off or
        // ZoomSDK.lightModeDisabled is set; the step then goes straight to
        // DETECTING_FACE_EXPRESSION.
        if (!ZoomSDK.currentCustomization.lightModeEnabled || ZoomSDK.lightModeDisabled) {
            LivenessSession livenessSession = null;
            ZoomSessionActivity zoomActivity = (ZoomSessionActivity) getActivity();
            if ((zoomActivity == null ? null : zoomActivity.livenessSession) != null) {
                ZoomSessionActivity zoomActivity2 = (ZoomSessionActivity) getActivity();
                if (zoomActivity2 != null) {
                    livenessSession = zoomActivity2.livenessSession;
                }
                livenessSession.currentStep = SessionStep.DETECTING_FACE_EXPRESSION;
            }
        } else {
            LivenessSession livenessSession2 = null;
            ZoomSessionActivity zoomActivity3 = (ZoomSessionActivity) getActivity();
            if ((zoomActivity3 == null ? null : zoomActivity3.livenessSession) != null) {
                ZoomSessionActivity zoomActivity4 = (ZoomSessionActivity) getActivity();
                if (zoomActivity4 != null) {
                    livenessSession2 = zoomActivity4.livenessSession;
                }
                // Otherwise the step becomes DETECTING_LIGHT_MODE, and the monitor is built
                // through HelperCreateTask on AsyncTask.THREAD_POOL_EXECUTOR, so lightMonitor is
                // assigned asynchronously.
                livenessSession2.currentStep = SessionStep.DETECTING_LIGHT_MODE;
                if (((ZoomSessionActivity) getActivity()) != null) {
                    new RunnableAsyncTask(new HelperCreateTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                // Fallback after 2000 ms: if nothing has moved the step on from
                // DETECTING_LIGHT_MODE, it is set to DETECTING_FACE_EXPRESSION so the flow does
                // not stay in light detection.
                this.handler.postDelayed(new FragmentTask(this) {
                    @Override
                    public final void onRun() {
                        LivenessSession livenessSession = null;
                        ZoomSessionActivity zoomActivity = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                        if (zoomActivity != null) {
                            livenessSession = zoomActivity.livenessSession;
                        }
                        if (livenessSession != null && livenessSession.currentStep == SessionStep.DETECTING_LIGHT_MODE) {
                            livenessSession.currentStep = SessionStep.DETECTING_FACE_EXPRESSION;
                        }
                    }
                }, 2000);
            }
            // Posted even when the activity has no session. After 185 ms the monitor is started
            // with lightModeCallback if it has been assigned. If not, light detection is skipped
            // and the step becomes DETECTING_FACE_EXPRESSION.
            this.handler.postDelayed(new FragmentTask(this) {
                @Override
                public final void onRun() {
                    LivenessSession livenessSession = null;
                    ZoomSessionActivity zoomActivity = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                    if (zoomActivity != null) {
                        livenessSession = zoomActivity.livenessSession;
                    }
                    if (zoomDialogFragment.lightMonitor != null && livenessSession != null) {
                        zoomDialogFragment.lightMonitor.start(zoomDialogFragment.lightModeCallback, livenessSession);
                    } else {
                        ZoomSessionActivity zoomActivity2 = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                        if ((zoomActivity2 == null ? null : zoomActivity2.livenessSession) != null) {
                            LivenessSession livenessSession2 = null;
                            ZoomSessionActivity zoomActivity3 = (ZoomSessionActivity) zoomDialogFragment.getActivity();
                            if (zoomActivity3 != null) {
                                livenessSession2 = zoomActivity3.livenessSession;
                            }
                            livenessSession2.currentStep = SessionStep.DETECTING_FACE_EXPRESSION;
                        }
                    }
                }
            }, 185);
        }
    }

    protected final void setDialogText(@NonNull String text) {
        // Splits on a blank line, and exactly two parts fill the first two views. For example
        // "A\n\nB" gives A and B. "A\n\nB\n\nC" gives three parts, and "A\n\n" gives one, because
        // split drops trailing empty strings.
        String[] split = text.split("\n\n");
        if (split.length == 2) {
            this.text1View.setText(split[0]);
            this.text2View.setText(split[1]);
            this.text2View.setVisibility(View.VISIBLE);
            return;
        }
        // Any other count shows the whole, unsplit text in the first view and hides the second.
        this.text1View.setText(text);
        this.text2View.setVisibility(View.GONE);
    }

    protected final void fadeOutThen(@NonNull Runnable runnable, int durationMillis) {
        // Stored in fadeAnimator so onPause can cancel this fade.
        this.fadeAnimator = new AnimatorSet();
        this.fadeAnimator.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.foregroundLayout, View.ALPHA, new float[]{1.0f, 0.0f})});
        this.fadeAnimator.setDuration(durationMillis);
        // The runnable runs from onAnimationEnd, which also fires if the set is cancelled.
        this.fadeAnimator.addListener(new AnimationEndRunner(runnable));
        this.fadeAnimator.start();
    }

    /**
     * By default forwards to onActionStarted. The action-button release calls it after
     * fadeOutAnimator is set and both buttons are disabled.
     */
    protected void onActionClicked() {
        onActionStarted();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    void setupViews() {
        // Starts disabled; the task posted at the end of this method enables it.
        this.backButton.setEnabled(false);
        // A DISABLED location gets no image, since the switch below hides the button.
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            this.backButton.setImageResource(ZoomStyleHelper.getCustomImage());
        }
        // TOP_RIGHT swaps the start-alignment rule for end-alignment, while CUSTOM and DISABLED
        // hide the built-in button. Any other location keeps the layout's own placement.
        switch (ZoomSDK.currentCustomization.cancelButtonCustomization.location) {
            case TOP_RIGHT:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                this.backButton.setLayoutParams(layoutParams);
                break;
            case CUSTOM:
            case DISABLED:
                this.backButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Scale relative to a 16:9 screen with a 340dp reference width, times the configured size ratio
        final float aspectScale = ScreenMetrics.getAspectRatio() / 1.7777778f;
        // Example: with an aspect ratio of 2.0, a width of 1080 px, dpToPx(340) returning 1020 and
        // sizeRatio 1.0, 1080 / 1020 ≈ 1.059 times 2.0 / 1.7777778 = 1.125 gives scale ≈ 1.19. A
        // 16 sp subtext size then becomes about 19 sp.
        final float scale = Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * aspectScale * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        ZoomStyleHelper.applyBackgroundColors(this.transitionView);
        this.iconSubtextView.setTypeface(ZoomFonts.headerFont);
        // Every text size below is the customized sp value times scale.
        this.iconSubtextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSize * scale);
        ZoomStyleHelper.applyForegroundTextColor(this.iconSubtextView);
        this.headerText.setTypeface(ZoomFonts.headerFont);
        ZoomStyleHelper.applyForegroundTextColor(this.headerText);
        this.headerText.setTypeface(ZoomFonts.headerFont);
        this.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.headerTextSize * scale);
        this.text1View.setTypeface(ZoomFonts.bodyFont);
        this.text2View.setTypeface(ZoomFonts.bodyFont);
        this.text3View.setTypeface(ZoomFonts.bodyFont);
        this.text4View.setTypeface(ZoomFonts.bodyFont);
        this.text1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSize * scale);
        this.text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSize * scale);
        this.text3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSize * scale);
        this.text4View.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSize * scale);
        ZoomStyleHelper.applyForegroundTextColor(this.text1View);
        ZoomStyleHelper.applyForegroundTextColor(this.text2View);
        ZoomStyleHelper.applyForegroundTextColor(this.text3View);
        ZoomStyleHelper.applyForegroundTextColor(this.text4View);
        // TextView.setLetterSpacing exists only from API 21, so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            this.headerText.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.headerTextSpacing);
            this.text1View.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSpacing);
            this.text2View.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSpacing);
            this.text3View.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSpacing);
            this.text4View.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSpacing);
            this.iconSubtextView.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.subtextTextSpacing);
        }
        // Both button drawables are kept in fields for refreshStyle and the color-animation
        // listeners, and each is tinted and stroked separately below.
        this.normalBackground = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_background);
        this.highlightBackground = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_highlight_background);
        // Button colors come from the alternate customization when it is active and from the
        // current one otherwise; sizes, fonts and spacing always come from the current one.
        this.actionButton.setTextColor((ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
        // Disabled until the posted task at the end of this method enables it.
        this.actionButton.setEnabled(false);
        this.actionButton.setTypeface(ZoomFonts.buttonFont);
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.guidanceCustomization.buttonTextSize * scale);
        int normalColor = ZoomStyleHelper.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundNormalColor);
        int highlightColor = ZoomStyleHelper.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundHighlightColor);
        int borderColor = ZoomStyleHelper.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBorderColor);
        ZoomStyleHelper.applyButtonTint(getActivity(), this.actionButton, this.normalBackground, normalColor);
        ZoomStyleHelper.applyButtonTint(getActivity(), this.actionButton, this.highlightBackground, highlightColor);
        // Stroke width is the border width in px times sizeRatio, rounded to whole pixels; the
        // corner radius stays fractional.
        ZoomStyleHelper.applyButtonStroke(getActivity(), this.actionButton, this.normalBackground, borderColor, Math.round(DimensionUtils.dpToPx(ZoomStyleHelper.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ZoomStyleHelper.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        ZoomStyleHelper.applyButtonStroke(getActivity(), this.actionButton, this.highlightBackground, borderColor, Math.round(DimensionUtils.dpToPx(ZoomStyleHelper.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ZoomStyleHelper.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        // The resting look; the touch listener switches between the highlight and normal drawable
        // resources on press and release.
        this.actionButton.setBackground(this.normalBackground);
        if (Build.VERSION.SDK_INT >= 21) {
            this.actionButton.setLetterSpacing(ZoomSDK.currentCustomization.guidanceCustomization.buttonTextSpacing);
        }
        // Hidden until the first layout pass, when the listener below fades them in over 300 ms.
        this.actionButton.setAlpha(0.0f);
        this.backButton.setAlpha(0.0f);
        this.centerContentView.setAlpha(0.0f);
        final ZoomDialogFragment zoomDialogFragment = this;
        this.actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (!zoomDialogFragment.layoutAdjusted) {
                    zoomDialogFragment.layoutAdjusted = true;
                    // Each size is a dp base times scale, truncated to an int. With scale 1.19 and
                    // dpToPx(60) returning 180, buttonHeight is (int)(180 × 1.19) = 214 px.
                    int buttonHeight = (int) (DimensionUtils.dpToPx(60) * scale);
                    int backButtonSize = (int) (DimensionUtils.dpToPx(40) * scale);
                    int bottomMargin = (int) (DimensionUtils.dpToPx(20) * scale);
                    int backButtonMargin = (int) (DimensionUtils.dpToPx(10) * scale);
                    int backButtonPadding = (int) (DimensionUtils.dpToPx(10) * scale);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) zoomDialogFragment.bottomLayout.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, bottomMargin);
                    zoomDialogFragment.bottomLayout.setLayoutParams(marginLayoutParams);
                    // The width left after one bottomMargin on each side; bottomMargin << 1 is
                    // twice the margin.
                    float availableWidth = Resources.getSystem().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio - (bottomMargin << 1);
                    // A buttonRelativeWidth of -1 means the full width, and the width never drops
                    // below the button height. With 1080 px, sizeRatio 1.0 and bottomMargin 71 px,
                    // availableWidth is 938. A relative width of 0.5 then gives 469 px, while 0.1
                    // gives 93.8, which is raised to 214.
                    float max = Math.max(buttonHeight, (ZoomSDK.currentCustomization.guidanceCustomization.buttonRelativeWidth == -1.0f ? 1.0f : ZoomSDK.currentCustomization.guidanceCustomization.buttonRelativeWidth) * availableWidth);
                    // Taking the min with availableWidth keeps the button within that width, even
                    // for a relative width above 1.
                    zoomDialogFragment.actionButton.setLayoutParams(new LinearLayout.LayoutParams((int) Math.min(max, availableWidth), buttonHeight));
                    zoomDialogFragment.actionButton.requestLayout();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomDialogFragment.backButton.getLayoutParams();
                    // Margins are set both positionally and as start/end, so the inset stays the
                    // same whichever side the button is aligned to.
                    layoutParams.setMargins(backButtonMargin, backButtonMargin, 0, 0);
                    layoutParams.setMarginStart(backButtonMargin);
                    layoutParams.setMarginEnd(backButtonMargin);
                    zoomDialogFragment.backButton.setLayoutParams(layoutParams);
                    zoomDialogFragment.backButton.setPadding(backButtonPadding, backButtonPadding, backButtonPadding, backButtonPadding);
                    zoomDialogFragment.backButton.getLayoutParams().height = backButtonSize;
                    zoomDialogFragment.backButton.getLayoutParams().width = backButtonSize;
                    zoomDialogFragment.backButton.requestLayout();
                    // Fades in the three views hidden earlier; the layoutAdjusted guard limits
                    // this to once.
                    zoomDialogFragment.actionButton.animate().alpha(1.0f).setDuration(300);
                    zoomDialogFragment.backButton.animate().alpha(1.0f).setDuration(300);
                    zoomDialogFragment.centerContentView.animate().alpha(1.0f).setDuration(300);
                }
            }
        });
        DimensionUtils.updateDisplayMetrics(getActivity());
        this.backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // A press dims the button to 40%.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    zoomDialogFragment.backButton.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getX() < 0.0f || motionEvent.getX() > zoomDialogFragment.backButton.getWidth() + 10 || motionEvent.getY() < 0.0f || motionEvent.getY() > zoomDialogFragment.backButton.getHeight() + 10) {
                    zoomDialogFragment.backButton.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    zoomDialogFragment.backButton.setAlpha(1.0f);
                    zoomDialogFragment.backButton.setEnabled(false);
                    zoomDialogFragment.actionButton.setTextColor(ZoomStyleHelper.resolveColor(zoomDialogFragment.getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor));
                    zoomDialogFragment.actionButton.setEnabled(false);
                    zoomDialogFragment.onBackButtonPressed();
                }
                // Always consumes the event, so the button's own click handling never receives it.
                return true;
            }
        });
        this.actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // While disabled, touches are consumed without changing the look.
                if (!zoomDialogFragment.actionButton.isEnabled()) {
                    return true;
                }
                // A press switches to the highlight background and the highlight text color.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int textColor = ZoomStyleHelper.resolveColor(zoomDialogFragment.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextHighlightColor);
                    ZoomStyleHelper.applyButtonBackground(zoomDialogFragment.actionButton, R.drawable.zoom_button_highlight_background);
                    zoomDialogFragment.actionButton.setTextColor(textColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getX() < 0.0f || motionEvent.getX() > zoomDialogFragment.actionButton.getWidth() || motionEvent.getY() < 0.0f || motionEvent.getY() > zoomDialogFragment.actionButton.getHeight()) {
                    int textColor = ZoomStyleHelper.resolveColor(zoomDialogFragment.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
                    ZoomStyleHelper.applyButtonBackground(zoomDialogFragment.actionButton, R.drawable.zoom_button_background);
                    zoomDialogFragment.actionButton.setTextColor(textColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release inside restores the normal look and disables both buttons. It then
                    // prepares a one-second alpha fade for onCreateAnimator before calling
                    // onActionClicked.
                    int textColor = ZoomStyleHelper.resolveColor(zoomDialogFragment.getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
                    ZoomStyleHelper.applyButtonBackground(zoomDialogFragment.actionButton, R.drawable.zoom_button_background);
                    zoomDialogFragment.actionButton.setTextColor(textColor);
                    zoomDialogFragment.backButton.setEnabled(false);
                    zoomDialogFragment.actionButton.setEnabled(false);
                    zoomDialogFragment.fadeOutAnimator = ObjectAnimator.ofFloat(null, "alpha", new float[]{1.0f, 0.0f}).setDuration(1000);
                    zoomDialogFragment.onActionClicked();
                }
                return true;
            }
        });
        // Posted to the root view so it runs after this setup pass; it is skipped if the fragment
        // has lost its activity by then.
        this.rootView.post(new FragmentTask(this) {
            @Override
            public final void onRun() {
                if (zoomDialogFragment.getActivity() != null) {
                    zoomDialogFragment.backButton.setEnabled(true);
                    zoomDialogFragment.actionButton.setEnabled(true);
                    zoomDialogFragment.onViewsReady();
                }
            }
        });
    }

    public void refreshStyle() {
        // Same rule as setupViews: the cancel image is reloaded unless the location is DISABLED.
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            this.backButton.setImageResource(ZoomStyleHelper.getCustomImage());
        }
        // Only an active alternate customization recolors the button. ButtonColorAnimationTask is
        // posted on the main looper, and the highlight drawable is tinted and stroked again right
        // away with the alternate colors.
        if (ZoomSDK.isAlternateCustomizationActive()) {
            new Handler(Looper.getMainLooper()).post(new ButtonColorAnimationTask(this, this));
            int highlightColor = ZoomStyleHelper.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundHighlightColor);
            int borderColor = ZoomStyleHelper.resolveColor(getActivity(), (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBorderColor);
            ZoomStyleHelper.applyButtonTint(getActivity(), this.actionButton, this.highlightBackground, highlightColor);
            ZoomStyleHelper.applyButtonStroke(getActivity(), this.actionButton, this.highlightBackground, borderColor, Math.round(DimensionUtils.dpToPx(ZoomStyleHelper.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ZoomStyleHelper.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        }
        // Runs on every call, whether or not the alternate customization is active.
        onLayoutRefresh();
    }
}
