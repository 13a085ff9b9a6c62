package com.netflix.mediaclient.util;

import android.content.Context;

/**
 * Keeps the application context once the platform has been made.
 */
public final class ContextInitializer {
    private static volatile Context appContext;

    private ContextInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context, or null before {@link #initialize}. */
    public static Context getContext() {
        return appContext;
    }
}
