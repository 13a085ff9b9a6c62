package com.netflix.mediaclient.util.env;

import android.content.Context;

import com.netflix.mediaclient.util.PreferenceUtils;

/**
 * The backend environment the SDK talks to, kept in its preferences.
 */
public final class EnvironmentStore {
    private EnvironmentStore() {
    }

    public static void setEnvironment(Context context, String environment) {
        PreferenceUtils.putString(context, "nf_environment", environment);
    }
}
