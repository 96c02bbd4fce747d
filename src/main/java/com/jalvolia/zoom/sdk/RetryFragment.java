/*
 * Runs the retry screen as a phased sequence. onCreate shows either the retry views or the content
 * fragment, onViewsReady posts ShowReadyScreenTask, and each onActionStarted press moves
 * retryPhase forward until the activity opens the camera. A one-minute timeout on timeoutHandler
 * calls cancelRetry on the activity if the screen is still showing. The timeout is cleared on
 * pause, on back press and before moving to the camera, and onViewsReady arms it again when the
 * handler is null. retryViews, contentFragment and retryPhase are package fields read by the task
 * and listener classes.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class RetryFragment extends ZoomDialogFragment {
    private Handler timeoutHandler;
    RetryScreenViews retryViews;
    FeedbackCenterContentFragment contentFragment;
    /**
     * 0 means the retry views are showing; any value above 0 makes the next action press go to the
     * camera, and ShowReadyScreenTask picks the ready-oval layout only when it equals 1.
     */
    int retryPhase = 0; // Tells us which phase of the retry sequence we're on.
    /**
     * Copied from the zoomTimeout argument and passed to cancelRetry on timeout or back press.
     */
    private boolean timedOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leave the retry screen if it is still showing after one minute.
        RetryFragment self = this;
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new FragmentTask(this) {
            @Override
            public void onRun() {
                ZoomActivity activity = (ZoomActivity) self.getActivity();
                if (activity == null) {
                    return;
                }

                // Read again from the arguments when the timeout fires, so cancelRetry gets the
                // argument's value at that moment.
                timedOut = self.getArguments().getBoolean("zoomTimeout");
                activity.cancelRetry(self.timedOut);
            }
        },60000);

        getArguments().getBoolean("RetryWarningFlag");

        timedOut = getArguments().getBoolean("zoomTimeout");

        // Set up the default retry screen.
        contentFragment = FeedbackCenterContentFragment.newInstance("", "", FeedbackCenterContentFragment.ScreenType.GENERIC);
        retryViews = new RetryScreenViews();

        // The retry views appear only when at least one payload list exists and the retry screen
        // is enabled. Otherwise the content fragment is shown if enabled, with the phase starting
        // at 1 so the first press goes straight to the camera. If neither holds, nothing is added
        // and retryPhase stays 0.
        if (NativeBridge.loadPayloadLists().size() != 0
                && ZoomSDK.currentCustomization.retryScreenEnabled) {
            // Show the retry screen views first.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, retryViews)
                    .commitAllowingStateLoss();
        } else if (ZoomSDK.currentCustomization.showContentFragment) {
            // Otherwise show the content fragment.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, contentFragment)
                    .commitAllowingStateLoss();

            retryPhase = 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (timeoutHandler != null) {
            // Passing null removes every pending callback on the handler, including the timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (retryViews != null && retryViews.slideshow != null) {
            retryViews.slideshow.cancel();
        }
    }

    @Override
    protected void onViewsReady() {
        // Initialize the views.
        centerContentView.setVisibility(View.GONE);
        actionButton.setEnabled(false);
        OvalAnimationView ovalView = backgroundView;
        int ovalColor = ZoomStyleHelper.getBackgroundAlpha(getActivity());
        // The alpha change goes onto the oval view's own queue rather than running inline.
        ovalView.postDelayed(new OvalBackgroundAlphaTask(ovalView, ovalColor, 0), 0);

        // Arms the one-minute timeout again if onPause or an earlier step cleared the handler.
        if (timeoutHandler == null) {
            // Leave the retry screen if it is still showing after one minute.
            RetryFragment self = this;
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new FragmentTask(this) {
                @Override
                public void onRun() {
                    ZoomActivity activity = (ZoomActivity) self.getActivity();
                    if (activity == null) {
                        return;
                    }

                    timedOut = self.getArguments().getBoolean("zoomTimeout");
                    activity.cancelRetry(self.timedOut);
                }
            }, 60000);
        }

        // Display the retry content.
        timeoutHandler.post(new ShowReadyScreenTask(this, this));
    }

    @Override
    protected void onBackButtonPressed() {
        ZoomActivity activity = (ZoomActivity) getActivity();
        if (activity != null) {
            // Cancels through the activity first, then drops the timeout and slideshow so neither
            // acts after the screen is gone.
            activity.cancelRetry(timedOut);
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (retryViews != null && retryViews.slideshow != null) {
            retryViews.slideshow.cancel();
        }
    }

    @Override
    protected void onActionStarted() {
        // Stop the retry screen slideshow.
        if (retryViews != null && retryViews.slideshow != null) {
            retryViews.slideshow.cancel();
        }

        if (retryPhase == 0) {
            // Display the retry oval.
            retryPhase = 0;

            if (ZoomSDK.currentCustomization.showContentFragment) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
                        .replace(R.id.centerContentFrameLayout, contentFragment, "centerContentFrameLayout")
                        .commitAllowingStateLoss();

                backgroundView.slideIn();
            } else {
                // If there is no content fragment, then we also skip phase 1.
                retryPhase += 1;
            }
        }

        // Display the camera layer.
        if (retryPhase > 0) {
            // The timeout is cleared before the fade so it cannot cancel the retry during the move
            // to the camera.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }

            RetryFragment self = this;
            fadeOutThen(new FragmentTask(this) {
                @Override
                public void onRun() {
                    ZoomActivity activity = (ZoomActivity) self.getActivity();
                    if (activity == null) {
                        return;
                    }

                    activity.proceedToCamera();
                }
            }, 1000);
        } else {
            // Switch the action button to the I'm Ready state.
            new Handler().postDelayed(new FragmentTask(this) {
                @Override
                public void onRun() {
                    actionButton.setText(R.string.zoom_action_im_ready);

                    // Enable the buttons.
                    backButton.setEnabled(true);
                    actionButton.setEnabled(true);
                    // The text color comes from the alternate customization when it is active,
                    // otherwise from the current one.
                    actionButton.setTextColor((ZoomSDK.isAlternateCustomizationActive() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor);
                }
            }, 900);
        }

        // On the next onActionStarted callback, go to the next phase in the sequence.
        retryPhase += 1;
    }

    @Override
    protected void onLayoutRefresh() {
        // The text and border colors are animated through a task on the main looper, while the
        // oval's own color change is posted to the oval view.
        new Handler(Looper.getMainLooper()).post(new ColorTransitionTask(this, this));
        backgroundView.postDelayed(new OvalColorTransitionTask(backgroundView), 0);
    }
}
