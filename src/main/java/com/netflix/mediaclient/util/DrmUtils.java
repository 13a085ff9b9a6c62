package com.netflix.mediaclient.util;

import android.content.Context;

import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Remembers whether Widevine crypto was set up on the device.
 */
public final class DrmUtils {
    private static final String WIDEVINE_USED = "nf_drm_widevine_used";

    private DrmUtils() {
    }

    public static boolean wasWidevineUsedBefore(Context context, ConfigurationAgent configurationAgent) {
        return PreferenceUtils.getBoolean(context, WIDEVINE_USED);
    }

    public static void setWidevineUsed(Context context) {
        PreferenceUtils.putBoolean(context, WIDEVINE_USED, true);
    }
}
