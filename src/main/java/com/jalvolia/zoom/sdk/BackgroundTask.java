package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A task run off the main thread by runInBackground; onCompleted follows on the main thread.
 */
abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
    Context context;

    BackgroundTask() {
    }

    BackgroundTask(Context context) {
        this.context = context;
    }

    abstract void runInBackground();

    protected void onCompleted() {
    }

    @Override
    protected final Void doInBackground(Void... params) {
        runInBackground();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        onCompleted();
    }
}
