package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.service.configuration.crypto.CryptoScheme;

/**
 * The crypto scheme the device is to use, and whether it is to be set up.
 */
public final class CryptoSelection {
    public final CryptoScheme scheme;
    private final boolean enabled;

    public CryptoSelection(CryptoScheme scheme, boolean enabled) {
        this.scheme = scheme;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CryptoScheme getCryptoScheme() {
        return scheme;
    }
}
