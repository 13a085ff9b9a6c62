package com.netflix.mediaclient.util.env;

import android.content.Context;

import com.netflix.mediaclient.util.PreferenceUtils;

/**
 * Keeps the backend environment ("stack") the SDK talks to, in the SDK's preferences.
 */
public final class EnvironmentStore {
    private EnvironmentStore() {
    }

    public static void setEnvironment(Context context, String environment) {
        PreferenceUtils.putString(context, "stack", environment);
    }
}
