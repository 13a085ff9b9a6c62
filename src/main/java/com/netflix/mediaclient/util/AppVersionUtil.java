package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version of the app that hosts the SDK (the game).
 */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    /** The hosting app's version name from its manifest, or null when the package cannot be read. */
    public static String getHostingAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
