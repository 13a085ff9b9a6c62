package com.netflix.mediaclient.android.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread, on a pool shared by all tasks.
 */
public final class BackgroundTask {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable work) {
        executor.execute(work);
    }
}
