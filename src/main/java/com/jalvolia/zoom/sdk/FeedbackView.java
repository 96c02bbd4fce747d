/*
 * LinearLayout that shows one guidance message inside a styled container and swaps messages with a
 * fade. layoutFeedback must run first: it finds the text and container views, sizes and styles
 * them from ZoomSDK.currentCustomization, and builds the fade animators the other methods use.
 * setFeedbackState maps a state to a string resource and hands it to showMessage, which fades the
 * text out; the fade-out listener then sets the new text and fades it back in. A busy flag shared
 * by these methods blocks further changes for 800 ms.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

class FeedbackView extends LinearLayout {
    public FeedbackView(Context context) {
        super(context);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FeedbackTextView feedbackText;
    /**
     * Package-visible so FeedbackRevealTask can use its height for the slide-in offset.
     */
    View feedbackContainer;

    /**
     * Starts as FACE_NOT_FOUND, so a first setFeedbackState(FACE_NOT_FOUND) is ignored and shows
     * nothing.
     */
    private FeedbackState feedbackState = FeedbackState.FACE_NOT_FOUND;
    /**
     * Resource of the message last requested; 0 until the first showMessage, so any real resource
     * counts as a change.
     */
    @StringRes private int feedbackMessageRes = 0;
    /**
     * True from the start of a message swap until 800 ms later; while set, state and message
     * changes are dropped.
     */
    private boolean busy = false;

    final void layoutFeedback() {
        // Hidden until revealed, for example by FeedbackRevealTask, which sets it VISIBLE.
        setVisibility(INVISIBLE);

        feedbackText = (FeedbackTextView)findViewById(R.id.zoomFeedbackText);
        feedbackText.setTypeface(ZoomSDK.currentCustomization.feedbackCustomization.textFont);
        ZoomStyleHelper.applyTextColor(feedbackText);

        if (Build.VERSION.SDK_INT >= 21) {
            feedbackText.setLetterSpacing(ZoomSDK.currentCustomization.feedbackCustomization.textSpacing);
        }

        // Scales the configured size by screen width relative to dpToPx(340) and by aspect ratio
        // relative to 16:9, then by sizeRatio; if widthPixels equals dpToPx(340) and the ratio is
        // 1.7777778, both factors are 1 and the size is textSize × sizeRatio.
        feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.feedbackCustomization.textSize * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio()/1.7777778f)) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        GradientDrawable backgroundGradient = ZoomStyleHelper.createBackgroundGradient(getContext());

        feedbackContainer = findViewById(R.id.zoomFeedbackContainer);
        feedbackContainer.setBackground(backgroundGradient);
        if (Build.VERSION.SDK_INT >= 21) {
            // Applies the same screen scaling as the text size to a 20 dp base; padding and
            // elevation are set only on API 21 and above.
            int padding = (int)(DimensionUtils.dpToPx(20) * ((Resources.getSystem().getDisplayMetrics().widthPixels/DimensionUtils.dpToPx(340)) * (ScreenMetrics.getAspectRatio()/1.7777778f)) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
            // Bottom padding is 1.5× the others, e.g. 20 px padding gives 30 px at the bottom.
            setPadding(padding, padding, padding, (int)(padding * 1.5));
            feedbackContainer.setElevation(DimensionUtils.dpToPx(ZoomSDK.currentCustomization.feedbackCustomization.elevation));
            feedbackContainer.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            // The outline comes from the background so the elevation shadow follows its shape,
            // without clipping children to it.
            feedbackContainer.setClipToOutline(false);
            feedbackContainer.requestLayout();
        }

        // Fades the text to transparent; fadeListener then swaps the text and starts
        // fadeInAnimator, so one swap takes two 400 ms phases.
        fadeOutAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 0);
        fadeOutAnimator.setDuration(feedbackAnimationDuration);
        fadeOutAnimator.addListener(fadeListener);

        fadeInAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 1);
        fadeInAnimator.setDuration(feedbackAnimationDuration);

        float ovalHeight = DimensionUtils.dpToPx(ZoomStyleHelper.getOvalSize().height) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        float ovalWidth = DimensionUtils.dpToPx(ZoomStyleHelper.getOvalSize().width) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;

        // The text box height matches the oval height scaled by sizeRatio.
        feedbackText.getLayoutParams().height = (int)ovalHeight;
        // A relativeWidth of -1 means unset and falls back to 1, the full oval width.
        float minWidthPercent = ZoomSDK.currentCustomization.feedbackCustomization.relativeWidth != -1 ? ZoomSDK.currentCustomization.feedbackCustomization.relativeWidth : 1;
        float usedHeight = Math.max(ovalHeight * 2, ovalWidth * minWidthPercent);
        // Width is the larger of twice the oval height and the relative width, capped at the oval
        // width; with height 100, width 300 and relativeWidth 0.5: max(200, 150) = 200, then
        // min(200, 300) = 200.
        feedbackText.getLayoutParams().width = (int)Math.min(usedHeight, ovalWidth);
        feedbackText.requestLayout();
    }

    private Animation pulseAnimation;

    /**
     * Pulses only when the current message is one of the two move-closer messages and otherwise
     * does nothing; each call replaces pulseAnimation with a new one.
     */
    public final void startPulse() {
        if (
                feedbackMessageRes == R.string.zoom_feedback_move_phone_closer ||
                        feedbackMessageRes == R.string.zoom_feedback_move_phone_even_closer) {

            // Scales the text from 100% to 115% around its center, reversing every 800 ms forever
            // until showMessage cancels it.
            pulseAnimation = new ScaleAnimation(1.0f, 1.150f, 1.0f, 1.150f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            pulseAnimation.setDuration(800);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);

            feedbackText.startAnimation(pulseAnimation);
        }
    }

    public final void setFeedbackState(FeedbackState feedbackState) {
        // While busy the state is not recorded, so the same state can be applied on a later call.
        // States with no branch below are recorded but show nothing.
        if (feedbackState != this.feedbackState && !busy) {
            this.feedbackState = feedbackState;
            if (feedbackState == FeedbackState.HOLD_STEADY) {
                showMessage(R.string.zoom_feedback_hold_steady);
            }

            else if (feedbackState == FeedbackState.MOVE_FACE_CLOSER) {
                showMessage(R.string.zoom_feedback_move_phone_closer);
            }

            else if (feedbackState == FeedbackState.MOVE_FACE_EVEN_CLOSER) {
                showMessage(R.string.zoom_feedback_move_phone_even_closer);
            }

            else if (feedbackState == FeedbackState.MOVE_FACE_FURTHER_AWAY) {
                showMessage(R.string.zoom_feedback_move_phone_away);
            }

            else if (feedbackState == FeedbackState.FACE_CENTERED_TOO_FAR_TOP) {
                // The four off-center states share one message, so moving between them triggers no
                // swap because showMessage ignores an unchanged resource.
                showMessage(R.string.zoom_feedback_center_face);
            }

            else if (feedbackState == FeedbackState.FACE_CENTERED_TOO_FAR_BOTTOM) {
                showMessage(R.string.zoom_feedback_center_face);
            }

            else if (feedbackState == FeedbackState.FACE_CENTERED_TOO_FAR_LEFT) {
                showMessage(R.string.zoom_feedback_center_face);
            }

            else if (feedbackState == FeedbackState.FACE_CENTERED_TOO_FAR_RIGHT) {
                showMessage(R.string.zoom_feedback_center_face);
            }

            else if (feedbackState == FeedbackState.MOVE_FACE_AWAY_A_LITTLE) {
                showMessage(R.string.zoom_feedback_move_phone_away);
            }

            else if (feedbackState == FeedbackState.FACE_ROTATED_TOO_FAR_LEFT) {
                showMessage(R.string.zoom_feedback_face_not_upright);
            }

            else if (feedbackState == FeedbackState.FACE_ROTATED_TOO_FAR_RIGHT) {
                showMessage(R.string.zoom_feedback_face_not_upright);
            }

            else if (feedbackState == FeedbackState.FACE_NOT_FOUND) {
                showMessage(R.string.zoom_feedback_face_not_found);
            }

            else if (feedbackState == FeedbackState.MOVE_PHONE_TO_EYE_LEVEL) {
                showMessage(R.string.zoom_feedback_move_phone_to_eye_level);
            }

            else if (feedbackState == FeedbackState.FACE_NOT_LOOKING_STRAIGHT_AHEAD) {
                showMessage(R.string.zoom_feedback_face_not_looking_straight_ahead);
            } else if (feedbackState == FeedbackState.USE_EVEN_LIGHTING) {
                showMessage(R.string.zoom_feedback_use_even_lighting);
            }
        }
    }

    private static final int feedbackAnimationDuration = 400;
    private void showMessage(@StringRes int messageRes) {
        if (!busy) {
            if (messageRes != feedbackMessageRes) {
                feedbackMessageRes = messageRes;
                busy = true;
                fadeOutAnimator.start();
                // Stops any pulse and resets the scale so the next message starts at normal size.
                if (pulseAnimation != null) {
                    pulseAnimation.cancel();
                    pulseAnimation = null;
                    feedbackText.setScaleX(1.00f);
                    feedbackText.setScaleY(1.00f);
                }

                // Clears busy once both fade phases (2 × 400 ms) have had time to run.
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        busy = false;
                    }
                }, 2 * feedbackAnimationDuration);
            }
        }
    }

    private Animator fadeOutAnimator;
    private Animator fadeInAnimator;
    /**
     * Runs when the fade-out ends and reads feedbackMessageRes at that moment; busy keeps that
     * value unchanged during the fade.
     */
    private final AnimatorListenerAdapter fadeListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            feedbackText.setText(getResources().getString(feedbackMessageRes));
            fadeInAnimator.start();
        }
    };
}
