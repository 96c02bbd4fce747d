/*
 * Fragment task that removes the activity's current fragment and then recomputes fragment
 * visibilities; none of this runs once the activity is finishing.
 */
package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.app.FragmentTransaction;

final class RemoveResultFragmentTask extends FragmentTask {
    private ZoomSessionActivityImpl activity;

    RemoveResultFragmentTask(ZoomSessionActivityImpl zoomSessionActivity, Fragment fragment) {
        super(fragment);
        this.activity = zoomSessionActivity;
    }

    @Override
    final void onRun() {
        if (!this.activity.isFinishing()) {
            FragmentTransaction fragmentTransactionBeginTransaction = this.activity.getFragmentManager().beginTransaction();
            if (this.activity.resultFragment != null && !this.activity.isFinishing()) {
                // commitAllowingStateLoss lets the removal proceed even after the activity's state
                // has been saved, where a plain commit would throw.
                fragmentTransactionBeginTransaction.remove(this.activity.resultFragment).commitAllowingStateLoss();
            }
            this.activity.setFragmentVisibilities();
        }
    }
}
