package com.jalvolia.zoom.sdk;

import android.os.AsyncTask;

/**
 * Runs a task off the main thread.
 */
final class RunnableAsyncTask extends AsyncTask<Void, Void, Void> {
    private final Runnable task;

    RunnableAsyncTask(Runnable task) {
        this.task = task;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        task.run();
        return null;
    }
}
