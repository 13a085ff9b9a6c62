/*
 * Static wrappers over android.util.Log that format the message with String.format and then log it
 * at debug, info, warn or error level. The private constructor keeps the class from being
 * instantiated.
 */
package com.netflix.mediaclient.log;

import android.util.Log;

/**
 * The SDK's log: a tag, a message format and its arguments.
 */
public final class Logger {
    private Logger() {
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is passed through unchanged, so a message such as "100%"
        // logs as is without being parsed.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }
}
