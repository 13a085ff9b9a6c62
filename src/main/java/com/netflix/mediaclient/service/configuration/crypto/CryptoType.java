package com.netflix.mediaclient.service.configuration.crypto;

/**
 * The kinds of crypto the MSL layer can ask the device for, under the names it asks with.
 */
public enum CryptoType {
    /** Keys made and held by the platform's own crypto. */
    ASYMMETRIC_WRAPPED,
    /** Keys held by the device's Widevine DRM. */
    WIDEVINE;

    /** The type with the name, or null. */
    public static CryptoType fromName(String name) {
        for (CryptoType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
