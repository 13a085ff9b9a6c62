package com.netflix.mediaclient.service.configuration.crypto;

/**
 * The crypto schemes a device can serve the SDK with.
 */
public enum CryptoScheme {
    LEGACY,
    WIDEVINE_L1,
    WIDEVINE_L3
}
