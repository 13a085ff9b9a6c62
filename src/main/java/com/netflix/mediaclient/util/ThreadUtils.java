/*
 * Tells whether the caller runs on the main thread by comparing the current looper with the main
 * looper. It also shares one Handler bound to the main looper for posting work there.
 */
package com.netflix.mediaclient.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This returns true or throws IllegalStateException, so any normal return yields true.
     */
    public static boolean assertMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        throw new IllegalStateException("Not on main thread when we should be there!");
    }

    public static boolean assertNotMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return true;
        }
        throw new IllegalStateException("On main thread when we should NOT be theres!");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
