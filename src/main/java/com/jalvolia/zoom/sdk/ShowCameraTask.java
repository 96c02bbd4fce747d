/*
 * Starts the retry views' slideshow; ShowReadyScreenTask posts this task 10 ms later, and only
 * when retryViews exists and slideshow images are configured.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ShowCameraTask extends FragmentTask {
    private ShowReadyScreenTask owner;

    ShowCameraTask(ShowReadyScreenTask owner, Fragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void onRun() {
        owner.retryFragment.retryViews.slideshow.startSlideshow();
    }
}
