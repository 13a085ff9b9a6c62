/*
 * Accepts Widevine only at hardware-secured crypto or above.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import android.content.Context;
import android.media.MediaDrm;

import com.netflix.mediaclient.android.app.BootstrapListener;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;

/**
 * Widevine L1: the device must secure its crypto in hardware.
 */
final class WidevineL1ConfigTask extends CryptoConfigTask {
    WidevineL1ConfigTask(Context context, ConfigurationAgent configurationAgent, StatusListener listener,
            ErrorReporter errorReporter, BootstrapListener bootstrapListener) {
        super(context, configurationAgent, listener, errorReporter, bootstrapListener);
    }

    @Override
    protected boolean supports(int securityLevel) {
        // The MediaDrm levels rise with hardware protection, so SECURITY_LEVEL_HW_SECURE_ALL
        // passes while SECURITY_LEVEL_SW_SECURE_DECODE and -1 fail, which sends initialize to
        // UNSUPPORTED_CRYPTO.
        return securityLevel >= MediaDrm.SECURITY_LEVEL_HW_SECURE_CRYPTO;
    }
}
