package com.netflix.mediaclient.util;

import com.netflix.cl.Logger;
import com.netflix.cl.model.Data;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.util.cache.Cache;

public final class AppUtils {
    static {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int length = stackTrace.length;
        int i = 0;
        while(i < length) {
            if(!stackTrace[i].getClassName().equals(AppUtils.class.getName())) {
                ++i;
                continue;
            }

            break;
        }
    }

    private AppUtils() {
    }

    public static void logOutOfMemory(OutOfMemoryError oom) {
        // Requests a collection first so the allocations for building the log event are more
        // likely to succeed.
        System.gc();

        // Any Throwable from logging is swallowed, so this method never throws.
        try {
            Data data = ExtCLUtils.toError("handledException", null, oom);
            if(data != null) {
                Logger.INSTANCE.logEvent(new ExceptionOccurred(Boolean.valueOf(false), data.toJSONObject().toString()));
            }
        }
        catch(Throwable ignored) {
        }
    }

    /**
     * A null entry counts as expired. For example, timestamp 1000 and minAge 500 are expired from
     * time 1500 onward, and minAge 0 is expired at once.
     */
    public static boolean isExpired(Cache.Entry error, long minAge) {
        if(error == null) {
            return true;
        }

        long timestamp = error.getTimestamp();
        return System.currentTimeMillis() >= timestamp + minAge;
    }

    private static Boolean meetsRequirements;

    /**
     * Works out once, for the process, whether the device can run the SDK's games: an Android
     * release at least as new as the SDK's minimum (API 21).
     */
    public static synchronized void initialize() {
        if (meetsRequirements == null) {
            meetsRequirements = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        }
    }

    public static synchronized boolean meetsDeviceRequirements() {
        initialize();
        return meetsRequirements;
    }

    /**
     * Readies an SDK screen that takes text: the window shrinks above the soft keyboard, so the
     * fields being typed into stay in sight.
     */
    public static void setupActivity(android.app.Activity activity) {
        activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
