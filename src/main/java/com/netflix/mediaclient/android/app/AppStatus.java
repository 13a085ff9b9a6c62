package com.netflix.mediaclient.android.app;

/**
 * What the crypto setup reports when the device's crypto cannot serve the SDK.
 */
public enum AppStatus {
    /** The device has only legacy crypto. */
    LEGACY_CRYPTO,
    /** The device has only legacy crypto, though Widevine was used on it before. */
    LEGACY_CRYPTO_AFTER_WIDEVINE,
    /** The device's crypto scheme is not supported. */
    UNSUPPORTED_CRYPTO
}
