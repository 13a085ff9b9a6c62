package com.netflix.mediaclient.util;

/**
 * Names a key of the device's crypto by its id.
 */
public final class KeyHandle {
    public final byte[] keyId;

    public KeyHandle(byte[] keyId) {
        this.keyId = keyId;
    }
}
