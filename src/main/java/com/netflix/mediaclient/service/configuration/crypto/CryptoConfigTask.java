package com.netflix.mediaclient.service.configuration.crypto;

import android.content.Context;
import android.media.UnsupportedSchemeException;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.AppStatus;
import com.netflix.mediaclient.android.app.BootstrapListener;
import com.netflix.mediaclient.common.NetworkHelper;
import com.netflix.mediaclient.drm.MediaDrmWrapper;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.error.category.ErrorCategory;
import com.netflix.mediaclient.util.DrmUtils;

import java.util.UUID;

/**
 * Sets up Widevine crypto at one security level: it opens the device's Widevine DRM and checks the
 * level the device offers. A device below the level gets UNSUPPORTED_CRYPTO; otherwise Widevine is
 * remembered as used and the bootstrap listener told.
 */
public abstract class CryptoConfigTask {
    /** The Widevine DRM scheme. */
    static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public interface StatusListener {
        void onStatus(AppStatus status);
    }

    protected final Context context;
    protected final ConfigurationAgent configurationAgent;
    private final StatusListener listener;
    private final ErrorReporter errorReporter;
    private final BootstrapListener bootstrapListener;
    private MediaDrmWrapper drm;

    CryptoConfigTask(Context context, ConfigurationAgent configurationAgent, StatusListener listener,
            ErrorReporter errorReporter, BootstrapListener bootstrapListener) {
        this.context = context;
        this.configurationAgent = configurationAgent;
        this.listener = listener;
        this.errorReporter = errorReporter;
        this.bootstrapListener = bootstrapListener;
    }

    /** Whether the DRM's security level (-1 when the DRM does not tell) serves this task. */
    protected abstract boolean supports(int securityLevel);

    public final void initialize() throws UnsupportedSchemeException {
        drm = NetworkHelper.createCryptoByUuid(WIDEVINE);
        if (drm == null || !supports(drm.getSecurityLevel())) {
            errorReporter.reportError(ErrorCategory.drm, StatusCode.MSL_FAILED_TO_CREATE_CLIENT_NOT_SUPPORTED_CRYPTO, null);
            listener.onStatus(AppStatus.UNSUPPORTED_CRYPTO);
            return;
        }
        DrmUtils.setWidevineUsed(context);
        if (bootstrapListener != null) {
            bootstrapListener.onCryptoReady();
        }
    }
}
