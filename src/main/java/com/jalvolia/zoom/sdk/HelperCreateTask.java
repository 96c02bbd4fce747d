/*
 * Builds a LightLevelMonitor for the fragment's session activity and stores it in lightMonitor;
 * startSessionFlow hands it to a RunnableAsyncTask.
 */
package com.jalvolia.zoom.sdk;

final class HelperCreateTask implements Runnable {
    private ZoomDialogFragment fragment;

    HelperCreateTask(ZoomDialogFragment zoomDialogFragment) {
        this.fragment = zoomDialogFragment;
    }

    @Override
    public final void run() {
        this.fragment.lightMonitor = new LightLevelMonitor((ZoomSessionActivity) this.fragment.getActivity());
    }
}
