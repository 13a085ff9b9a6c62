package com.netflix.android.api.player;

/**
 * How a player request ended; the value is what the game receives.
 */
public enum RequestStatus {
    OK(0),
    ERROR_UNKNOWN(1),
    ERROR_PLATFORM_NOT_INITIALIZED(2),
    ERROR_NETWORK(3),
    ERROR_LIMIT_EXCEEDED(4);

    private final int value;

    RequestStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
