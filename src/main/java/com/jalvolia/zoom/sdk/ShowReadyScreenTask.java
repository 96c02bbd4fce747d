package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Handler;

final class ShowReadyScreenTask extends FragmentTask {
    final RetryFragment retryFragment;

    ShowReadyScreenTask(RetryFragment retryFragment, Fragment fragment) {
        super(fragment);
        this.retryFragment = retryFragment;
    }

    @Override
    public void onRun() {
        // Set the content before changing the layout.
        retryFragment.contentFragment = FeedbackCenterContentFragment.newInstance(retryFragment.getResources().getString(R.string.zoom_instructions_header_ready),
                retryFragment.getResources().getString(R.string.zoom_instructions_message_ready),
                FeedbackCenterContentFragment.ScreenType.READY_OVAL,
                retryFragment.backgroundView.getOvalRect().top,
                retryFragment.backgroundView.getOvalRect().bottom);

        // Actually switch to that layout.
        if (retryFragment.retryPhase == 1) {
            retryFragment.getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .replace(R.id.centerContentFrameLayout, retryFragment.contentFragment)
                    .commitAllowingStateLoss();
            retryFragment.actionButton.setText(R.string.zoom_action_im_ready);
            // 255 is full opacity for a Paint's alpha, so the oval fill is drawn solid.
            retryFragment.backgroundView.fillPaint.setAlpha(255);
            retryFragment.backgroundView.startDrawing();

            new Handler().postDelayed(new ReadyPromptTask(this, retryFragment), 500);
        } else {
            if (retryFragment.retryViews != null && ZoomStyleHelper.getRetrySlideshowImages().length != 0) {
                new Handler().postDelayed(new ShowCameraTask(this, retryFragment), 10);
            }

            retryFragment.actionButton.setText(R.string.zoom_action_ok);
        }

        // onViewsReady disabled the button, so enabling it here is what lets the user advance the
        // sequence.
        retryFragment.actionButton.setEnabled(true);
    }
}
