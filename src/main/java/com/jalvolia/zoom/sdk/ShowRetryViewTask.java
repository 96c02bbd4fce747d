/*
 * Unless the session has ended, brings back the retry screen: the retry view appears, and the root
 * background, header, footer, frame, outline, border and cancel button fade to full opacity over
 * 800 ms.
 */
package com.jalvolia.zoom.sdk;

import android.os.Handler;

final class ShowRetryViewTask implements Runnable {
    final ZoomSessionActivityImpl activity;
    private Handler handler;

    ShowRetryViewTask(ZoomSessionActivityImpl zoomSessionActivity, Handler handler2) {
        this.activity = zoomSessionActivity;
        this.handler = handler2;
    }

    @Override
    public final void run() {
        // Without this guard, a late run could revive UI after the session has finished.
        if (!this.activity.isSessionEnded()) {
            // With skipAnimation the retry view fades in over 400 ms after an 800 ms delay;
            // otherwise the handler shows it at full opacity after 800 ms with no fade.
            if (this.activity.skipAnimation) {
                this.activity.retryView.setVisibility(0);
                this.activity.retryView.animate().alpha(1.0f).setDuration(400).setStartDelay(800).start();
            } else {
                Handler handler2 = this.handler;
                Runnable showRetryView = new Runnable() {
                    @Override
                    public final void run() {
                        ShowRetryViewTask.this.activity.retryView.setVisibility(0);
                        ShowRetryViewTask.this.activity.retryView.setAlpha(1.0f);
                    }
                };
                handler2.postDelayed(showRetryView, 800);
            }
            this.activity.rootBackground.animate().alpha(1.0f).setDuration(800).start();
            this.activity.headerView.animate().alpha(1.0f).setDuration(800).start();
            this.activity.footerView.animate().alpha(1.0f).setDuration(800).start();
            this.activity.frameView.animate().alpha(1.0f).setDuration(800).start();
            this.activity.outlineView.animate().alpha(1.0f).setDuration(800).start();
            this.activity.borderView.animate().alpha(1.0f).setDuration(800).start();
            // The cancel button may be absent, so it is faded only when present.
            if (this.activity.cancelButton != null) {
                this.activity.cancelButton.animate().alpha(1.0f).setDuration(800).start();
            }
        }
    }
}
