package com.netflix.mediaclient.util;

/**
 * Device types that DeviceUtils reports or that an override forces.
 */
public enum DeviceType {
    PHONE("phone"),
    TABLET("tablet"),
    SMART_DISPLAY("smart_display"),
    ANDROID_STB("android_stb"),
    CHROME_OS("chrome_os");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type with the given value, ignoring case; null when none matches. */
    public static DeviceType fromString(String value) {
        for (DeviceType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
