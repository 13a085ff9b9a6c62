package com.netflix.mediaclient.util;

import android.util.Log;

/**
 * Whether debug logging is switched on for a tag (adb shell setprop log.tag.TAG DEBUG).
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
