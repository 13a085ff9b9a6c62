package com.netflix.mediaclient.android.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread: one piece after another, on a background thread that all tasks
 * share.
 */
public final class BackgroundTask {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable work) {
        executor.execute(work);
    }
}
