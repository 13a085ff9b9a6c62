package com.netflix.mediaclient.android.app;

/**
 * Told once the device's crypto is set up for the SDK.
 */
public interface BootstrapListener {
    void onCryptoReady();
}
