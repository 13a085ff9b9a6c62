/*
 * Accepts Widevine at any security level the DRM reports.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import android.content.Context;

import com.netflix.mediaclient.android.app.BootstrapListener;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Widevine L3: software crypto serves, so any device with Widevine does.
 */
final class WidevineL3ConfigTask extends CryptoConfigTask {
    WidevineL3ConfigTask(Context context, ConfigurationAgent configurationAgent, StatusListener listener,
            ErrorReporter errorReporter, BootstrapListener bootstrapListener) {
        super(context, configurationAgent, listener, errorReporter, bootstrapListener);
    }

    @Override
    protected boolean supports(int securityLevel) {
        // Even -1 passes, so this task reports UNSUPPORTED_CRYPTO only when NetworkHelper returns
        // no DRM at all.
        return true;
    }
}
