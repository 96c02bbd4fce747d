/*
 * Runnable that re-enables the given view, so a view that was disabled earlier can be turned back
 * on from a posted or delayed task.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

final class EnableViewTask implements Runnable {
    private View view;

    EnableViewTask(View view2) {
        this.view = view2;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
