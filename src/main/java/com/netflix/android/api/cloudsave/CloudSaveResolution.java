package com.netflix.android.api.cloudsave;

/**
 * Which copy of a slot in conflict is kept: the device's or the server's.
 */
public enum CloudSaveResolution {
    KEEP_LOCAL(0),
    KEEP_REMOTE(1);

    private final int value;

    CloudSaveResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The resolution with this value; any other value throws IllegalArgumentException. */
    public static CloudSaveResolution fromValue(int value) {
        for (CloudSaveResolution resolution : values()) {
            if (resolution.value == value) {
                return resolution;
            }
        }
        throw new IllegalArgumentException("unknown resolution " + value);
    }
}
