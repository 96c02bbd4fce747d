package com.jalvolia.zoom.sdk;

/** Runs a Runnable as a BackgroundTask. */
final class RunnableTask extends BackgroundTask {
    private final Runnable task;

    RunnableTask(Runnable task) {
        this.task = task;
    }

    @Override
    final void runInBackground() {
        task.run();
    }
}
