/*
 * The "config" agent. Its init builds the config store and uses the store's Widevine L1 setting to
 * create the ESN provider. It then starts reads of the shared device id and SSO token, and sends a
 * configuration request through the network agent. The request's callback ends initialization with
 * the fetch's status. The store reads fill volatile fields from callbacks, so getDeviceId and
 * getSsoToken can see null until those callbacks have run. Several getters check for a null store
 * or provider so they can be called before init, and an ESN set with setEsn overrides the
 * provider's ESN.
 */
package com.netflix.mediaclient.service.configuration;

import android.content.pm.ApplicationInfo;
import android.media.UnsupportedSchemeException;
import android.util.Log;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.configuration.crypto.CryptoScheme;
import com.netflix.mediaclient.service.configuration.drm.DrmType;
import com.netflix.mediaclient.service.configuration.esn.BaseEsnProvider;
import com.netflix.mediaclient.service.configuration.esn.EsnProvider;
import com.netflix.mediaclient.service.configuration.esn.EsnValues;
import com.netflix.mediaclient.service.configuration.init.InitListener;
import com.netflix.mediaclient.service.configuration.request.ConfigParser;
import com.netflix.mediaclient.service.configuration.request.ConfigurationRequest;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.WebClientConfig;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.util.DeviceCapabilities;
import com.netflix.mediaclient.util.FeatureFlags;
import com.netflix.mediaclient.util.LogUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The "config" agent. It makes the device's ESN, reads the device id and the single sign-on token
 * that the games on the device share, and fetches the SDK's configuration from the backend through
 * the network agent, keeping it in the {@link NgpConfigStore}. Its initialization ends with the
 * fetch's status, so a refused configuration fails the platform's start.
 */
public final class ConfigurationAgentImpl extends ServiceAgent implements ConfigurationAgent {
    /**
     * This one instance is returned by getWebClientConfig, getEndpointConfig and
     * getEndpointRegistry alike.
     */
    private final WebClientConfig endpoints;
    private final SharedStorageConfig sharedStorageConfig = new SharedStorageConfig();
    private NgpConfigStore configStore;
    private BaseEsnProvider esnProvider;
    private ConfigurationCallback callback;
    /**
     * Set by setEsn. When it is non-null it takes precedence over the provider's ESN in getEsn,
     * and therefore in getDeviceConfig.
     */
    private volatile String esn;
    /**
     * The store-read callbacks fill these fields, possibly from another thread. Each stays null
     * until its callback runs, or when the blob read is null.
     */
    private volatile String storedDeviceId;
    private volatile String ssoToken;
    private volatile String sessionId;

    public ConfigurationAgentImpl(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
        this.endpoints = new WebClientConfig(clientContext.getContext());
    }

    @Override
    public String getAgentName() {
        return "config";
    }

    @Override
    public void init() {
        // The store must exist before the ESN provider is created, because the provider receives
        // the store's Widevine L1 setting.
        configStore = new NgpConfigStore(context);
        try {
            esnProvider = BaseEsnProvider.create(context, configStore.isWidevineL1Enabled());
        } catch (UnsupportedSchemeException e) {
            // A device whose DRM scheme is unsupported gets no ESN, so init throws here instead of
            // ending with a status.
            throw new IllegalStateException("No ESN for this device", e);
        }
        // This only registers a callback; storedDeviceId is set when the blob arrives.
        serviceManager.getNgpStoreApi().readDeviceIdStore(new DeviceIdStoreCallback(
                blob -> storedDeviceId = blob == null ? null : blob.deviceIdToken));
        SharedStorageConfig.readSso(getAgentName(), serviceManager.getNgpStoreApi(),
                blob -> ssoToken = blob == null ? null : blob.ssoToken);
        // initCompleted ends the agent's initialization with the fetch's status, so the platform's
        // start waits on this request.
        fetchConfig(this::initCompleted);
    }

    /** Fetches the configuration through the network agent; the listener gets the fetch's status. */
    private void fetchConfig(InitListener listener) {
        // Each fetch replaces the callback that getCallback returns.
        callback = new ConfigurationCallback(configStore, listener);
        forwardToNetworkAgent(new ConfigurationRequest(context, this,
                ConfigParser.addNgpConfigKey(new ArrayList<>()), callback));
    }

    /**
     * Fetches the configuration again, when enabled; the network agent sends it with the signed-in
     * user's credentials.
     */
    @Override
    public void configure(MSLUserCredentialRegistry registry, boolean enabled, InitListener listener) {
        // When disabled, the listener is told OK at once with no fetch; a null listener is
        // skipped.
        if (enabled) {
            fetchConfig(listener);
        } else if (listener != null) {
            listener.onInitComplete(CommonStatus.OK);
        }
    }

    @Override
    public ConsolidatedLoggingSessionSpecification getConsolidatedSpecification(String session) {
        return configStore == null ? null : configStore.getSpecification(session);
    }

    @Override
    public EsnValues getConfigValues() {
        return esnProvider == null ? null : esnProvider.getEsnValues();
    }

    @Override
    public ConfigurationCallback getCallback() {
        return callback;
    }

    /** The device id the games share, else the ESN provider's; none when the configuration disables it. */
    @Override
    public String getDeviceId() {
        // For example, before the configuration fetch ends isReady is false, so this returns null
        // even if the stored id has already arrived.
        if (configStore == null || !isReady() || configStore.isDeviceIdDisabled()) {
            return null;
        }
        return storedDeviceId != null ? storedDeviceId : esnProvider.getDeviceId();
    }

    @Override
    public String getEsn() {
        // The volatile field is read once, so the check and the return see the same value.
        String replaced = esn;
        if (replaced != null) {
            return replaced;
        }
        return esnProvider == null ? null : esnProvider.getEsn();
    }

    @Override
    public String getForcedDeviceCategory() {
        return configStore == null ? null : configStore.getForcedDeviceCategory();
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return new DeviceConfig(getEsn(), getDeviceId(), sessionId);
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public SharedStorageConfig getSharedStorageConfig() {
        return sharedStorageConfig;
    }

    @Override
    public Collection<String> getRevokedPkgList() {
        // Unlike getSpecification's caller, this dereferences configStore directly, so init must
        // have run first.
        return configStore.getRevokedPkgList();
    }

    @Override
    public WebClientConfig getWebClientConfig() {
        return endpoints;
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities() {
        // A new instance is built from the context on every call.
        return new DeviceCapabilities(context);
    }

    @Override
    public String getSsoToken() {
        return ssoToken;
    }

    @Override
    public boolean isDebugEnabled() {
        // Tests the debuggable bit in the app's own manifest flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isLogEnabled() {
        return LogUtils.isLoggable(logTag);
    }

    @Override
    public boolean isSsoEnabled() {
        // Both the shared storage setting and the configuration's SSO flag must allow it. Because
        // isSsoDisabled reads the store, this too needs init to have run.
        return sharedStorageConfig.isEnabled() && !isSsoDisabled();
    }

    @Override
    public boolean isVerboseDump() {
        return Log.isLoggable(logTag, Log.VERBOSE);
    }

    @Override
    public void setEsn(String esn) {
        this.esn = esn;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public EsnProvider getEsnProvider() {
        return esnProvider;
    }

    @Override
    public boolean isSsoDisabled() {
        // Reads configStore without a null check, so init must have run first.
        return configStore.isSsoDisabled();
    }

    @Override
    public boolean isSharedLogoutDisabled() {
        return configStore.isSsoLogoutDisabled();
    }

    @Override
    public WebClientConfig getEndpointConfig() {
        return endpoints;
    }

    @Override
    public WebClientConfig getEndpointRegistry() {
        return endpoints;
    }

    @Override
    public FeatureFlags getFeatureConfig() {
        return new FeatureFlags(context);
    }

    @Override
    public CryptoSelection getCryptoConfig() {
        // A missing provider does not count as L3, so the scheme falls back to WIDEVINE_L1. The
        // second argument records whether a provider exists at all.
        boolean l3 = esnProvider != null && esnProvider.getDrmType() == DrmType.WIDEVINE_L3;
        return new CryptoSelection(l3 ? CryptoScheme.WIDEVINE_L3 : CryptoScheme.WIDEVINE_L1, esnProvider != null);
    }
}
