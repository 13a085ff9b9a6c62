package com.netflix.android.api.cloudsave;

/**
 * The outcome of a cloud save call. The game receives it as its integer value.
 */
public enum CloudSaveStatus {
    OK(0),
    SLOT_CONFLICT(1),
    ERROR_PLATFORM_NOT_INITIALIZED(2),
    ERROR_USER_PROFILE_NOT_SELECTED(3),
    ERROR_INTERRUPTED_BY_PROFILE_SWITCH(4),
    ERROR_DELETE(5),
    ERROR_NETWORK(6),
    ERROR_INTERNAL(7),
    ERROR_SLOT_LIMIT_EXCEEDED(8),
    ERROR_SIZE_LIMIT_EXCEEDED(9),
    ERROR_VALIDATION(10),
    ERROR_UNKNOWN_SLOT_ID(11),
    ERROR_UNKNOWN(12),
    ERROR_IO(13);

    private final int value;

    CloudSaveStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
