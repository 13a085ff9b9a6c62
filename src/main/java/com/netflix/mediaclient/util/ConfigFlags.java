package com.netflix.mediaclient.util;

/**
 * Reads a feature switch's value: "true" or "1" switch it on.
 */
public final class ConfigFlags {
    private ConfigFlags() {
    }

    public static boolean isEnabled(String value) {
        return value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }
}
