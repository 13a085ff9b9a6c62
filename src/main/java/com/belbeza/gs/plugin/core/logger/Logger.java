/*
 * Routes plugin log messages to Android's log and, once a context is set, also to the plugin
 * context as PluginLog objects. The tag, minimum severity and context are static, so every call
 * shares them. The metadata-driven minimum severity only takes effect when the two-argument
 * initialize runs. Each level has three overloads that optionally run String.format and then call
 * log, which decides whether to write to Android's log and, when a context is set, forwards every
 * message to it.
 */
package com.belbeza.gs.plugin.core.logger;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;

public class Logger {

    /**
     * Default Android log tag, used until initialize(context, tag) replaces it.
     */
    private static String _tag = "GS Plugin Core";
    /**
     * Severity value at or above which messages reach Android's log once a context exists; only
     * the two-argument initialize overwrites it, from manifest metadata.
     */
    private static int _minimumLogSeverity = PluginLog.LogSeverity.ERROR.getValue();
    private static IPluginContext _context;

    public static void initialize(IPluginContext context) {
        // Only stores the context; the tag and minimum severity keep their current values.
        _context = context;
    }

    public static void initialize(IPluginContext context, String tag) {
        initialize(context);

        // The tag is stored before the metadata lookup, so any debug message that lookup emits
        // already uses the new tag.
        _tag = tag;

        // Truncate the tag to at most 23 characters.
        if (tag.length() >= 24)
            _tag = _tag.substring(0, 23);

        // Runs after the context is set, so a message logged during the lookup is forwarded to the
        // context as well.
        _minimumLogSeverity = getMinimumLogSeverityFromMetaData(context.getActivity());
    }

    // debug
    public static void debug(String message) {
        debug(message, null, null);
    }

    // debug
    public static void debug(String message, Throwable throwable, Object... params) {
        // A null params array, as passed by the single-argument overload, skips formatting, so a
        // message containing % is logged as is; any non-null array, even an empty one, goes
        // through String.format.
        if(params != null)
            message = String.format(message, params);

        log(PluginLog.LogSeverity.DEBUG, message, throwable);
    }

    // debug
    public static void debug(String message, Object... params) {
        debug(message, null, params);
    }

    // error
    public static void error(String message) {
        error(message, null, null);
    }

    // error
    public static void error(String message, Throwable throwable, Object... params) {
        if(params != null)
            message = String.format(message, params);

        log(PluginLog.LogSeverity.ERROR, message, throwable);
    }

    // error
    public static void error(String message, Object... params) {
        error(message, null, params);
    }

    // info
    public static void info(String message) {
        info(message, null, null);
    }

    // info
    public static void info(String message, Throwable throwable, Object... params) {
        if(params != null)
            message = String.format(message, params);

        log(PluginLog.LogSeverity.INFO, message, throwable);
    }

    // info
    public static void info(String message, Object... params) {
        info(message, null, params);
    }

    // warn
    public static void warn(String message) {
        warn(message, null, null);
    }

    // warn
    public static void warn(String message, Throwable throwable, Object... params) {
        if(params != null)
            message = String.format(message, params);

        log(PluginLog.LogSeverity.WARN, message, throwable);
    }

    // warn
    public static void warn(String message, Object... params) {
        warn(message, null, params);
    }

    public static void log(PluginLog.LogSeverity severity, String message, Throwable throwable) {
        // Without a context every message is written to Android's log regardless of severity; with
        // one, only severities whose value is at least _minimumLogSeverity are written.
        if(_context == null || severity.getValue() >= _minimumLogSeverity) {
            nativeLog(severity, message, throwable);
        }

        if(_context != null) {
            // Forwarding to the context is not filtered by the minimum severity.
            _context.log(new PluginLog(severity, message, throwable));
        }
    }

    private static void nativeLog(PluginLog.LogSeverity severity, String message, Throwable throwable) {
        switch (severity) {
            case DEBUG:     Log.d(_tag, message, throwable);            break;
            case ASSERT:    Log.wtf(_tag, message, throwable);          break;
            case INFO:      Log.i(_tag, message, throwable);            break;
            case WARN:      Log.w(_tag, message, throwable);            break;
            case ERROR:     Log.e(_tag, message, throwable);            break;
            // Any severity not listed above is written at verbose level.
            default:        Log.v(_tag, message, throwable);            break;
        }
    }

    private static int getMinimumLogSeverityFromMetaData(Activity activity) {
        int logSeverityLevel = PluginLog.LogSeverity.ERROR.getValue();

        try
        {
            // GET_META_DATA is required for ai.metaData to be filled in from the manifest.
            final ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null)
            {
                // A missing key keeps the ERROR default. A different value is announced through
                // debug, which at this point is still filtered against the previous minimum, since
                // the new one is only stored by the caller after this method returns.
                logSeverityLevel = ai.metaData.getInt("com.belbeza.gs.plugin.core.logger", logSeverityLevel);
                if(logSeverityLevel != PluginLog.LogSeverity.ERROR.getValue())
                {
                    debug("Logging from severity level of " + severityName(logSeverityLevel));
                }
            }
        }
        catch (NullPointerException e)
        {
            // no metadata available, keep the default level
        }
        catch (Exception e)
        {
            // Any failure other than a NullPointerException is reported, and the level read so far
            // is returned.
            error("Error reading metadata", e);
        }

        return logSeverityLevel;
    }

    /**
     * Turns a severity value back into its enum name for the debug message; an unmatched value
     * such as 99 yields "unknown value 99".
     */
    private static String severityName(int LogSeverityValue) {
        for(PluginLog.LogSeverity severity : PluginLog.LogSeverity.values()) {
            if(LogSeverityValue == severity.getValue()) {
                return severity.toString();
            }
        }

        return String.format("unknown value %s", LogSeverityValue);
    }
}
