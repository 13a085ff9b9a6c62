package com.netflix.mediaclient.util;

/**
 * Checks that the SDK is set up before an agent starts.
 */
public final class InitChecks {
    private InitChecks() {
    }

    /** Throws when the application context has not been kept yet. */
    public static void verify() {
        if (ContextInitializer.getContext() == null) {
            throw new IllegalStateException("An agent started before the SDK kept its application context");
        }
    }
}
