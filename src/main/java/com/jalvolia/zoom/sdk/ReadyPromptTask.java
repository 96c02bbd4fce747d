/*
 * Posts an OvalReadyAlphaTask to the retry fragment's background oval view; ShowReadyScreenTask
 * schedules this task 500 ms after switching to the ready layout.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ReadyPromptTask extends FragmentTask {
    private ShowReadyScreenTask owner;

    ReadyPromptTask(ShowReadyScreenTask owner, Fragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void onRun() {
        OvalAnimationView ovalView = owner.retryFragment.backgroundView;
        ovalView.postDelayed(new OvalReadyAlphaTask(ovalView), 0);
    }
}
