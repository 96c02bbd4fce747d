/*
 * Shows a warning dialog with a logo, header, message and small label, and keeps the action button
 * disabled for seven seconds. countDownTimer is non-null only while that wait is pending: onPause
 * cancels it, onResume starts it again from the full seven seconds, and onFinish or a back press
 * clears it. Back cancels the session through the activity, and the action button reports
 * acceptance to the activity.
 */
package com.jalvolia.zoom.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class VersionWarningFragment extends ZoomDialogFragment {

    private CountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewsReady() {
        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_logo_big));
        imageView.setVisibility(View.VISIBLE);

        headerText.setText("Version Warning");

        setDialogText("You are using an outdated version of ZoOm in a non-production App.\n\nPlease let the application owner know that this application needs to be upgraded.");

        iconSubtextView.setVisibility(View.VISIBLE);
        iconSubtextView.setText("v8.11.0");

        // setLetterSpacing exists only from API 21, so older devices keep the default header
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerText.setLetterSpacing(0.05f);
        }

        actionButton.setText("One Moment");
        actionButton.setEnabled(false);

        // 7000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Required stub method.
            }

            @Override
            public void onFinish() {
                // Cleared first, so a later onResume or back press neither restarts nor cancels a
                // finished timer.
                countDownTimer = null;
                actionButton.setText("I'll Let Them Know");
                actionButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A countdown cancelled by onPause starts again.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onLayoutRefresh() {
        // This method is intentionally left blank as it is required by ZoomDialogFragment but not used.
    }

    @Override
    protected void onBackButtonPressed() {
        // The timer is stopped before leaving so onFinish cannot touch the button after the
        // session is cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        ZoomActivity activity = (ZoomActivity) getActivity();
        if (activity != null) {
            activity.cancelSession(false);
        }
    }

    @Override
    protected void onActionStarted() {
        ZoomActivity activity = (ZoomActivity) getActivity();
        if (activity != null) {
            activity.onVersionWarningAccepted();
        }
    }
}
