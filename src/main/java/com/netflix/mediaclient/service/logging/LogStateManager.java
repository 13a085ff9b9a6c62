package com.netflix.mediaclient.service.logging;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps the upload state of the client log: what is pending, when the next upload runs, and
 * whether it waits for the network.
 */
public interface LogStateManager {
    void setExecutor(ScheduledExecutorService executor);

    void start();

    /** Uploads what is pending, unless an upload or a retry is already on its way. */
    void checkState();

    void refresh();

    void flush();

    boolean isWaitingForNetwork();

    void destroy();
}
