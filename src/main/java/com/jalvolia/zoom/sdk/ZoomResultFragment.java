/*
 * Shows an upload progress screen and then a success or failure result animation, created through
 * newInstance with a flag that picks identity-check texts and behaviour. onCreate starts a
 * 60-second timeout on a shared static handler. onCreateView inflates and scales every view by one
 * screen-derived factor, styles them, and starts an activity indicator and an opening progress
 * animation. updateProgress moves the bar forward and restarts the timeout. showResult cancels the
 * timeout, sets the message, runs the bar to its end and then hands over to showResultAnimation or
 * a fade-out before the caller's Runnable runs. The update methods check for null views, so calls
 * made before onCreateView do nothing.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.jalvolia.zoom.sdk.libs.IndeterminateDrawable;

public final class ZoomResultFragment extends Fragment {
    /**
     * Starts as true, so the AssertionError checks in showResultAnimation run only if this is set
     * to false.
     */
    static boolean assertionsDisabled = true;
    /**
     * Static, so it is created when the class loads and shared by every instance; a no-argument
     * Handler posts to the looper of the thread that created it. Each instance removes only its
     * own timeoutRunnable from it.
     */
    private static Handler handler = new Handler();
    protected View backgroundView;
    protected ImageView resultForegroundView;
    protected RelativeLayout resultContainer;
    private FrameLayout resultFrame;
    private com.jalvolia.zoom.sdk.libs.Code spinKitIndicator;
    protected RelativeLayout resultLayout;
    private TextView progressText;
    private View rootView;
    private LayerDrawable progressDrawable;
    protected TextView resultText;
    protected ProgressBar uploadProgressBar;
    protected ImageView resultBackgroundView;
    protected RelativeLayout progressBarLayout;
    /**
     * Holds whichever animation is currently driving uploadProgressBar. It is set in onCreateView
     * and showResult, and ended and cleared before the bar is set again, so two animators never
     * write the bar at once.
     */
    protected ObjectAnimator progressAnimator;
    // Tells the activity when no progress update arrives within the timeout
    private final FragmentTask timeoutRunnable = new FragmentTask(this) {
        @Override
        public final void onRun() {
            ZoomActivity activity = (ZoomActivity)getActivity();
            // The timeout can fire after the fragment has left its activity, and getActivity then
            // returns null.
            if(activity != null) {
                activity.handleResultTimeout();
            }
        }
    };
    /**
     * Made visible only when the customization supplies a non-zero indicator image; otherwise the
     * default spinKitIndicator is shown.
     */
    private ImageView customIndicatorView;

    /**
     * The flag goes into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment. getArguments is read in onCreateView, showResult and the result listener, so it
     * must not return null.
     */
    @NonNull
    static ZoomResultFragment newInstance(boolean isIdentityCheck) {
        ZoomResultFragment fragment = new ZoomResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isIdentityCheck", isIdentityCheck);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the 60,000 ms timeout at creation. Each accepted updateProgress call restarts it
        // and showResult removes it. If neither happens within a minute, the activity's
        // handleResultTimeout runs.
        handler.postDelayed(timeoutRunnable, 60000);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.zoom_results_fragment, container, false);

        spinKitIndicator = rootView.findViewById(R.id.spinKitActivityIndicator);
        customIndicatorView = rootView.findViewById(R.id.customActivityIndicator);

        uploadProgressBar = rootView.findViewById(R.id.uploadProgressBar);
        progressText = rootView.findViewById(R.id.progressTextView);
        resultText = rootView.findViewById(R.id.resultTextView);
        backgroundView = rootView.findViewById(R.id.zoomResultBackground);
        progressBarLayout = rootView.findViewById(R.id.progressBarLayout);
        resultLayout = rootView.findViewById(R.id.zoomResultLayout);
        resultContainer = rootView.findViewById(R.id.zoomResultContainer);
        resultBackgroundView = rootView.findViewById(R.id.resultAnimationBackground);
        resultForegroundView = rootView.findViewById(R.id.resultAnimationForeground);
        resultFrame = rootView.findViewById(R.id.resultFrame);

        ZoomStyleHelper.applyCaptureBackground(backgroundView);

        // Only non-identity checks change the background's alpha. An opaque result background
        // gives 255; otherwise the alpha comes from the configured background colors, or from
        // Color.TRANSPARENT when the default background color is in use.
        if(!getArguments().getBoolean("isIdentityCheck")) {
            Drawable background = backgroundView.getBackground();
            Activity activity = getActivity();
            int fillColor = ZoomSDK.currentCustomization.opaqueResultBackground ? 255 : ZoomStyleHelper.getColorAlpha(activity, ZoomSDK.useDefaultBackgroundColor ? Color.TRANSPARENT : ZoomSDK.currentCustomization.resultScreenCustomization.backgroundColors);
            background.setAlpha(fillColor);
        }

        // Aspect ratio relative to 16:9. When getAspectRatio returns 2.0, heightReference is 2.0 /
        // 1.7777778 = 1.125, and a 16:9 screen gives exactly 1.0.
        float heightReference = ScreenMetrics.getAspectRatio() / 1.7777778F;
        int widthReference = Resources.getSystem().getDisplayMetrics().widthPixels;
        // One factor scales every size below. It grows with screen width relative to 340 dp and
        // with the aspect ratio from above.
        float scaleFactor = widthReference / DimensionUtils.dpToPx(340) * heightReference;
        float sizeRatio = ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        // Each size in this method is a base dp value times scaleFactor times sizeRatio, so all
        // elements keep their proportions. With both factors at 1.0 the frame stays 80 dp square.
        resultFrame.getLayoutParams().height = (int) (DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        resultFrame.getLayoutParams().width = (int) (DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        LinearLayout.LayoutParams params;

        // SRC_IN keeps the image's alpha shape and replaces its colour. The alternate
        // customization is used when it is active, otherwise the current one. A custom image in
        // showResultAnimation removes this filter again.
        resultBackgroundView.setColorFilter(
                ZoomStyleHelper.resolveColor(
                        getActivity(),
                        (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.resultAnimationBackgroundColor
                ),
                PorterDuff.Mode.SRC_IN
        );

        resultForegroundView.setColorFilter(
                ZoomStyleHelper.resolveColor(
                        getActivity(),
                        (ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).resultScreenCustomization.resultAnimationForegroundColor
                ),
                PorterDuff.Mode.SRC_IN
        );

        // mutate() gives this drawable its own state, so the corner radii and colours set below do
        // not change other drawables loaded from the same resource.
        progressDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.zoom_progress_bar);
        progressDrawable.mutate();

        // Get the layer items
        Drawable background = progressDrawable.getDrawable(0);
        // Expects layer 1 to be a ScaleDrawable wrapping a LayerDrawable that holds the fill and
        // glow layers. If the drawable XML changes shape, these casts and the GradientDrawable
        // casts below throw ClassCastException.
        LayerDrawable layerList = (LayerDrawable) ((ScaleDrawable) progressDrawable.getDrawable(1)).getDrawable();
        Drawable progress = layerList.findDrawableByLayerId(R.id.progressFill);
        Drawable glow = layerList.findDrawableByLayerId(R.id.progressGlow);

        // Set border radius
        ((GradientDrawable) background).setCornerRadius((int)(DimensionUtils.dpToPx(3) * scaleFactor * sizeRatio));
        ((GradientDrawable) progress).setCornerRadius((int)(DimensionUtils.dpToPx(3) * scaleFactor * sizeRatio));
        ((GradientDrawable) glow).setCornerRadius((int)(DimensionUtils.dpToPx(3) * scaleFactor * sizeRatio));

        // Color the background, fill and glow layers
        ZoomStyleHelper.applyProgressTrackColor(uploadProgressBar, background);
        ZoomStyleHelper.applyProgressFillColors(uploadProgressBar, progress, glow);

        // Set after all layers are coloured and rounded, so the bar never draws with the unstyled
        // drawable.
        uploadProgressBar.setProgressDrawable(progressDrawable);

        // The cast requires the bar's parent in the layout to be a LinearLayout; the two text
        // views below have the same requirement.
        params = (LinearLayout.LayoutParams)uploadProgressBar.getLayoutParams();
        params.height = (int)(DimensionUtils.dpToPx(6) * scaleFactor * sizeRatio);
        params.topMargin = (int)(DimensionUtils.dpToPx(25) * scaleFactor * sizeRatio);
        uploadProgressBar.setLayoutParams(params);


        ZoomStyleHelper.applyTextColor(progressText);
        ZoomStyleHelper.applyTextColor(resultText);

        progressText.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        resultText.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);

        // setLetterSpacing exists only from API 21; older devices keep the default spacing.
        if(Build.VERSION.SDK_INT >= 21) {
            progressText.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
            resultText.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
        }

        // Only the upload message depends on the flag; the result text is filled in later by
        // showResult.
        if(getArguments().getBoolean("isIdentityCheck")) {
            progressText.setText(getResources().getString(R.string.zoom_result_idscan_upload_message));
        } else {
            progressText.setText(getResources().getString(R.string.zoom_result_facemap_upload_message));
        }

        // Sizes are in sp, so the user's font scale still applies on top of the layout scale
        // factor.
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleFactor * sizeRatio);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleFactor * sizeRatio);

        params = (LinearLayout.LayoutParams)progressText.getLayoutParams();
        params.topMargin = (int)(DimensionUtils.dpToPx(15) * scaleFactor * sizeRatio);
        params.leftMargin = (int)(DimensionUtils.dpToPx(20) * scaleFactor * sizeRatio);
        params.rightMargin = (int)(DimensionUtils.dpToPx(20) * scaleFactor * sizeRatio);
        progressText.setLayoutParams(params);

        params = (LinearLayout.LayoutParams)resultText.getLayoutParams();
        params.topMargin = (int)(DimensionUtils.dpToPx(15) * scaleFactor * sizeRatio);
        params.leftMargin = (int)(DimensionUtils.dpToPx(20) * scaleFactor * sizeRatio);
        params.rightMargin = (int)(DimensionUtils.dpToPx(20) * scaleFactor * sizeRatio);
        resultText.setLayoutParams(params);

        ViewGroup.LayoutParams customIndicatorViewLayoutParams = customIndicatorView.getLayoutParams();
        customIndicatorViewLayoutParams.height = (int)(DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        customIndicatorViewLayoutParams.width = (int)(DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        customIndicatorView.setLayoutParams(customIndicatorViewLayoutParams);

        ViewGroup.LayoutParams spinKitIndicatorLayoutParams = spinKitIndicator.getLayoutParams();
        spinKitIndicatorLayoutParams.height = (int)(DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        spinKitIndicatorLayoutParams.width = (int)(DimensionUtils.dpToPx(80) * scaleFactor * sizeRatio);
        spinKitIndicator.setLayoutParams(spinKitIndicatorLayoutParams);

        // A non-zero value is a drawable resource id for a custom indicator; zero means none, and
        // the default spinner is used.
        if(ZoomStyleHelper.getActivityIndicatorImage() != 0) {
            // Setup custom activity indicator
            customIndicatorView.setImageResource(ZoomStyleHelper.getActivityIndicatorImage());
            customIndicatorView.clearAnimation();
            customIndicatorView.setVisibility(View.VISIBLE);

            // Setup the animation
            RotateAnimation rotate = new RotateAnimation(
                    0,
                    360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(ZoomSDK.currentCustomization.resultScreenCustomization.customActivityIndicatorRotationInterval);
            rotate.setRepeatCount(Animation.INFINITE);
            customIndicatorView.startAnimation(rotate);
        } else {
            // Setup default activity indicator
            IndeterminateDrawable spinKitDrawable = new IndeterminateDrawable();
            ZoomStyleHelper.applyActivityIndicatorColor(spinKitDrawable, spinKitIndicator);
            spinKitIndicator.setIndeterminateDrawable(spinKitDrawable);
            spinKitIndicator.setVisibility(View.VISIBLE);
        }

        if(ZoomSDK.currentCustomization.resultScreenCustomization.showUploadProgressBar) {
            uploadProgressBar.setVisibility(View.VISIBLE);

            // runOnUiThread runs the task at once when called on the UI thread. It animates the
            // bar from its current value to 3000 over 3 s so that it moves before real updates
            // arrive. The animator is kept in progressAnimator so updateProgress or showResult can
            // end it.
            getActivity().runOnUiThread(new FragmentTask(this) {
                @Override
                public final void onRun() {
                    ProgressBar progressBar = uploadProgressBar;

                    progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 3000);
                    progressAnimator.setDuration(3000);
                    progressAnimator.start();
                }
            });
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the texts sit in the same place
            // whether or not the bar is shown.
            uploadProgressBar.setVisibility(View.INVISIBLE);
        }

        getActivity().runOnUiThread(new FragmentTask(this) {
            @Override
            public final void onRun() {
                // A ViewPropertyAnimator starts on its own on the next frame, so no start() call
                // is needed for this 800 ms fade-in.
                resultContainer.animate()
                        .alpha(1)
                        .setDuration(800)
                        .setStartDelay(0)
                        .setInterpolator(new DecelerateInterpolator());
            }
        });

        return rootView;
    }

    /**
     * Does nothing before the view exists. Once the bar has reached 90% of its max, new messages
     * are dropped and the current text stays.
     */
    final void updateProgressText(String progressText) {
        if(this.progressText == null) {
            return;
        }

        if(uploadProgressBar != null) {
            float currentProgress = (float) uploadProgressBar.getProgress() / uploadProgressBar.getMax();

            if(currentProgress >= 0.9) {
                return;
            }
        }

        this.progressText.setText(progressText);
    }

    /**
     * Expects progress as a fraction from 0 to 1. Values above 1, or not above the bar's current
     * progress/max ratio, are ignored, so the bar never moves back. The fraction maps to progress
     * * 10000 - 1000, so 0.5 gives 4000. A value of 0.05 gives -500, which never passes the next
     * check: the bar stays put, but the timeout is still restarted.
     */
    final void updateProgress(float progress) {
        if(uploadProgressBar == null) {
            return;
        }

        float currentProgress = (float) uploadProgressBar.getProgress() / uploadProgressBar.getMax();

        if(progress <= 1.0 && currentProgress < progress) {
            float finalProgress = progress * 10000 - 1000;

            if(finalProgress > uploadProgressBar.getProgress()) {
                if(progressAnimator != null) {
                    // Ends the opening animation so it cannot keep writing the progress property
                    // after the value set below.
                    progressAnimator.end();
                    progressAnimator = null;
                }

                // The animated setProgress(int, boolean) overload exists only from API 24; older
                // devices jump straight to the value.
                if(Build.VERSION.SDK_INT >= 24) {
                    uploadProgressBar.setProgress((int)Math.round(finalProgress), true);
                } else {
                    uploadProgressBar.setProgress((int)Math.round(finalProgress));
                }
            }

            // Each accepted update restarts the full 60-second window.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 60000);
        }
    }

    /**
     * A null text means the default messages are used.
     */
    final void showResult(boolean isSuccess, @NonNull Runnable runnable) {
        showResult(isSuccess, null, runnable);
    }

    final void showResult(final boolean isSuccess, @Nullable final String resultText, @NonNull final Runnable runnable) {
        // Cancelled first so the timeout cannot fire during the result sequence, even when the
        // fragment has already left its activity and the method returns on the next check.
        handler.removeCallbacks(timeoutRunnable);

        if(getActivity() == null) {
            return;
        }

        String successMessage;

        if(ZoomCustomization.overrideResultScreenSuccessMessage != null) {
            successMessage = ZoomCustomization.overrideResultScreenSuccessMessage;
        } else {
            successMessage = getResources().getString(R.string.zoom_result_success_message);
        }

        // Only a failed identity check shows a failure text: the given one, or the default idscan
        // message when it is null. Every other case, including a non-identity failure, shows the
        // success message, which comes from the override when one is set.
        if(getArguments().getBoolean("isIdentityCheck") && !isSuccess) {
            if(resultText == null) {
                this.resultText.setText(getResources().getString(R.string.zoom_result_idscan_unsuccess_message));
            } else {
                this.resultText.setText(resultText);
            }
        } else {
            this.resultText.setText(successMessage);
        }

        getActivity().runOnUiThread(new FragmentTask(this) {
            @Override
            public final void onRun() {
                // Ends any opening or update animation, then runs the bar from its current value
                // to 100000 over 500 ms. The branch chosen below starts only when this animation
                // ends.
                ObjectAnimator animator = progressAnimator;
                if(animator != null) {
                    animator.end();
                    progressAnimator = null;
                }

                ProgressBar progressBar = uploadProgressBar;
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 100000);
                progressAnimator.setDuration(500);

                // Success plays the success animation, and this object's run() then calls the
                // caller's Runnable. A failed identity check plays the failure animation, calls
                // the Runnable, then fades resultContainer out and backgroundView in over 600 ms.
                // Any other failure skips the result animation and hands a completion that calls
                // the Runnable to a FadeOutTask on the UI thread.
                class ResultAnimationListener extends AnimatorListenerAdapter implements Runnable {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if(isSuccess) {
                            showResultAnimation(true, this);
                        } else if(getArguments().getBoolean("isIdentityCheck")) {
                            showResultAnimation(false, new FragmentTask(ZoomResultFragment.this) {
                                @Override
                                public final void onRun() {
                                    runnable.run();
                                    resultContainer.animate().alpha(0).setDuration(600).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                                    backgroundView.animate().alpha(1).setDuration(600).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                                }
                            });
                        } else {
                            FragmentTask completion = new FragmentTask(ZoomResultFragment.this) {
                                @Override
                                public final void onRun() {
                                    runnable.run();
                                }
                            };
                            // The activity may be gone by the time the 500 ms animation ends; the
                            // completion is then never posted, and the Runnable does not run.
                            Activity activity = getActivity();
                            if(activity != null) {
                                activity.runOnUiThread(new FadeOutTask(ZoomResultFragment.this, ZoomResultFragment.this, completion));
                            }
                        }
                    }

                    @Override
                    public final void run() {
                        runnable.run();
                    }
                }

                // The listener is added before start() so the end event is not missed.
                progressAnimator.addListener(new ResultAnimationListener());
                progressAnimator.start();
            }
        });
    }

    /**
     * For success, the total time from the bar animation in showResult to the Runnable is 500 ms
     * for the bar, 800 ms for the crossfade below, then a 2000 ms delay: about 3.3 s.
     */
    final void showResultAnimation(final boolean success, @NonNull final Runnable runnable) {
        if(getActivity() == null) {
            return;
        }

        int successBackgroundImage;
        // When the alternate customization is active, its image is used, falling back to the
        // current customization's when it is 0. An overall result of 0 means the built-in
        // drawables are used.
        if(success) {
            if(ZoomSDK.isAlternateCustomizationActive()) {
                successBackgroundImage = ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage;
                if(successBackgroundImage == 0) {
                    successBackgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage;
                }
            } else {
                successBackgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage;
            }
        } else {
            if(ZoomSDK.isAlternateCustomizationActive()) {
                successBackgroundImage = ZoomSDK.alternateCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage;
                if(successBackgroundImage == 0) {
                    successBackgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage;
                }
            } else {
                successBackgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage;
            }
        }

        final boolean hasCustomImage = successBackgroundImage != 0;
        // Removes the old drawable and the SRC_IN tint set in onCreateView, so the custom image is
        // drawn in its own colours.
        if(hasCustomImage) {
            // Remove the current drawable and any color filter before the custom image is set
            resultBackgroundView.setImageDrawable(null);
            resultBackgroundView.clearColorFilter();
            resultBackgroundView.invalidate();
        }

        final int backgroundImage = successBackgroundImage;
        getActivity().runOnUiThread(new FragmentTask(this) {
            @Override
            public final void onRun() {
                resultLayout.setVisibility(View.VISIBLE);

                // From API 21, animated vector drawables play the reveal. Older devices get static
                // drawables with a scale-and-fade animation instead.
                if(Build.VERSION.SDK_INT >= 21) {
                    if(hasCustomImage) {
                        resultBackgroundView.setImageResource(backgroundImage);

                        // The zero-duration animation snaps the view to transparent at once. The
                        // next one fades it in over 1000 ms.
                        resultBackgroundView.animate()
                                .alpha(0)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(0)
                                .setStartDelay(0)
                                .start();

                        resultBackgroundView.animate()
                                .alpha(1)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(1000)
                                .setStartDelay(0)
                                .setInterpolator(new DecelerateInterpolator());
                    } else {
                        AnimatedVectorDrawableCompat circularReveal = AnimatedVectorDrawableCompat.create(
                                getActivity(),
                                R.drawable.zoom_animated_result_background
                        );

                        // Checked only when assertionsDisabled is false; otherwise a null from
                        // create() fails on the mutate() call below.
                        if(!assertionsDisabled && circularReveal == null) {
                            throw new AssertionError();
                        }

                        // mutate() keeps this drawable's animation state apart from other
                        // instances of the same resource. start() is then called on the drawable
                        // the view now holds.
                        circularReveal = (AnimatedVectorDrawableCompat)circularReveal.mutate();
                        resultBackgroundView.setImageDrawable(circularReveal);
                        ((AnimatedVectorDrawableCompat) resultBackgroundView.getDrawable()).start();
                    }

                    // Chosen by the success flag; the background reveal above is the same for both
                    // outcomes.
                    AnimatedVectorDrawableCompat resultForeground = AnimatedVectorDrawableCompat.create(
                            getActivity(),
                            success ? R.drawable.zoom_animated_success_foreground : R.drawable.zoom_animated_unsuccess_foreground
                    );

                    if(!assertionsDisabled && resultForeground == null) {
                        throw new AssertionError();
                    }

                    resultForeground = (AnimatedVectorDrawableCompat)resultForeground.mutate();
                    resultForegroundView.setImageDrawable(resultForeground);
                    ((AnimatedVectorDrawableCompat) resultForegroundView.getDrawable()).start();
                } else {
                    if (hasCustomImage) {
                        resultBackgroundView.setImageResource(backgroundImage);
                    } else {
                        resultBackgroundView.setImageResource(R.drawable.zoom_static_result_background_vector_drawable);
                    }

                    // Cleared first so the previous foreground is not left in place when the
                    // static image is set.
                    resultForegroundView.setImageDrawable(null); // Clear the previous drawable
                    resultForegroundView.setImageResource(
                            success ? R.drawable.zoom_static_success_foreground_vector_drawable : R.drawable.zoom_static_unsuccess_foreground_vector_drawable
                    );

                    // On this path, background and foreground each snap to half size and fully
                    // transparent, then grow to full size and opacity over 1000 ms. The overshoot
                    // interpolator briefly runs past full size.
                    resultBackgroundView.animate()
                            .alpha(0)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(0)
                            .setStartDelay(0).start();
                    resultBackgroundView.animate()
                            .alpha(1)
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(1000)
                            .setStartDelay(0)
                            .setInterpolator(new OvershootInterpolator())
                            .start();
                    resultForegroundView.animate()
                            .alpha(0)
                            .scaleX(0.5f)
                            .scaleY(0.5f)
                            .setDuration(0)
                            .setStartDelay(0).start();
                    resultForegroundView.animate()
                            .alpha(1)
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(1000)
                            .setStartDelay(0)
                            .setInterpolator(new OvershootInterpolator()).start();
                }

                // Crossfades over 800 ms: the progress area fades from its current alpha to 0
                // while the result area fades to 1, each starting from its present alpha, so no
                // jump occurs if an earlier fade is still partway.
                ObjectAnimator progressAnimatorTwo = ObjectAnimator.ofFloat(progressBarLayout, "alpha", progressBarLayout.getAlpha(), 0);
                ObjectAnimator resultAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", resultLayout.getAlpha(), 1);
                resultAnimator.setDuration(800);
                progressAnimatorTwo.setDuration(800);
                progressAnimatorTwo.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // When the progress fade ends, the result text fades in over 500 ms. The
                        // caller's Runnable runs 2000 ms after this point, on a Handler bound to
                        // the looper of the thread delivering the animator callback.
                        resultText.animate().alpha(1).setDuration(500).setStartDelay(0).start();

                        new Handler().postDelayed(new FragmentTask(ZoomResultFragment.this) {
                            @Override
                            public final void onRun() {
                                runnable.run();
                            }
                        }, 2000L);
                    }
                });

                // Both animators start together with equal durations, so the result layout reaches
                // full alpha at the moment the listener above fires.
                resultAnimator.start();
                progressAnimatorTwo.start();
            }
        });
    }
}
