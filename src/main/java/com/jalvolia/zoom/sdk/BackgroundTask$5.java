package com.jalvolia.zoom.sdk;

/** Runs a Runnable as a BackgroundTask. */
final class BackgroundTask$5 extends BackgroundTask {
    private final Runnable task;

    BackgroundTask$5(Runnable task) {
        this.task = task;
    }

    @Override
    final void runInBackground() {
        task.run();
    }
}
