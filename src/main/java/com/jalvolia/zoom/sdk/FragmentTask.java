package com.jalvolia.zoom.sdk;

import android.app.Fragment;

/**
 * A task posted on behalf of a fragment; subclasses do their work in onRun.
 */
abstract class FragmentTask implements Runnable {
    private final Fragment fragment;

    FragmentTask(Fragment fragment) {
        this.fragment = fragment;
    }

    abstract void onRun();

    @Override
    public final void run() {
        onRun();
    }
}
