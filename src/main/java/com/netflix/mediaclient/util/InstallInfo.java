package com.netflix.mediaclient.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * When the hosting app was first installed and last updated, in milliseconds since the epoch.
 */
public final class InstallInfo {
    private InstallInfo() {
    }

    /** 0 when the package cannot be read. */
    public static long firstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** 0 when the package cannot be read. */
    public static long lastUpdateTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
