package com.netflix.mediaclient.util;

import com.netflix.mediaclient.log.Logger;

/**
 * Debug traces of the SDK's entry points: each call logs the method that made it and its thread.
 */
public final class DebugUtils {
    private static final String TAG = "nf_debug";

    private DebugUtils() {
    }

    /** Logs the calling method, as an event handler's entry point. */
    public static void trace() {
        log("trace");
    }

    /** Logs the calling method, as a step of the platform's start-up or agent set-up. */
    public static void check() {
        log("check");
    }

    private static void log(String kind) {
        // [0] is getStackTrace, [1] this method, [2] trace or check, [3] their caller.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement caller = stack.length > 3 ? stack[3] : null;
        Logger.debug(TAG, "%s %s on %s", kind,
                caller == null ? "?" : caller.getClassName() + "." + caller.getMethodName(),
                Thread.currentThread().getName());
    }
}
