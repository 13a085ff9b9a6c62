package com.netflix.mediaclient.util.cache;

/**
 * A store of timed entries.
 */
public interface Cache {
    interface Entry {
        long getTimestamp();
    }
}
