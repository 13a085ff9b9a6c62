package com.netflix.nfgsdk.internal.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values the game sets for the SDK in its manifest meta-data.
 */
public final class ConfigValues {
    private ConfigValues() {
    }

    /** The game's id at the crash reporter ("SdkCrashReporterId"), or null. */
    public static String reporterId(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("SdkCrashReporterId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
