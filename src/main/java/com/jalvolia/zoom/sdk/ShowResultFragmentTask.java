/*
 * Fragment task that puts the activity's current fragment into its container under the tag
 * "Results" and records the change on the back stack named "zoom", so a back press can undo it.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;

final class ShowResultFragmentTask extends FragmentTask {
    private ZoomSessionActivityImpl activity;

    ShowResultFragmentTask(ZoomSessionActivityImpl zoomSessionActivity, Fragment fragment) {
        super(fragment);
        this.activity = zoomSessionActivity;
    }

    @Override
    final void onRun() {
        this.activity.getFragmentManager().beginTransaction().replace(this.activity.fragmentContainerId, this.activity.resultFragment, "Results").addToBackStack("zoom").commit();
    }
}
