package com.netflix.mediaclient.util;

import android.os.Build;

/**
 * Facts about the Android the app runs on.
 */
public final class AndroidUtils {
    private AndroidUtils() {
    }

    /** The platform's API level, such as 28 for Android 9. */
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
