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
}
