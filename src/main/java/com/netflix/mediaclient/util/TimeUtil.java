package com.netflix.mediaclient.util;

/**
 * Time helpers.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The current time, in milliseconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
