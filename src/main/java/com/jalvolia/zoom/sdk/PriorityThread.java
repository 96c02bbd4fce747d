package com.jalvolia.zoom.sdk;

import android.os.Process;

final class PriorityThread extends Thread {
    private Runnable task;

    PriorityThread(Runnable task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        this.setPriority(Thread.MIN_PRIORITY);
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        this.task.run();
    }
}
