package com.netflix.mediaclient.service.logging;

import com.netflix.mediaclient.service.connectivity.ConnectivityAgent;

/**
 * The agent that uploads the client log: it flushes the logged events to the backend, backs off
 * after failed uploads and waits for the network when there is none.
 */
public interface LoggingService extends ConnectivityAgent {
    void refresh();

    void destroy();

    void resetFailureCount();

    /** The delay before the next upload after one more failure. */
    long nextRetryDelayMs();

    void flush();
}
