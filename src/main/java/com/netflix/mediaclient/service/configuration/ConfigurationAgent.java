/*
 * Declares the contract of an agent that holds the client's configuration. configure takes a
 * credential registry, a flag and an init listener. The getters expose device identity (ESN,
 * device id, forced category), logging and debug switches, SSO state, backend endpoints, feature
 * flags and crypto choice. Callback reports one Status back to a caller. Only setEsn and
 * setSessionId change state through this interface.
 */
package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.configuration.init.InitListener;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.util.DeviceCapabilities;

import java.util.Collection;

public interface ConfigurationAgent extends Agent {

    /**
     * Single-method callback that receives one Status; the interface does not fix when or how
     * often it is called.
     */
    public interface Callback {
        void onStatus(Status status);
    }

public abstract void configure(MSLUserCredentialRegistry registry, boolean enabled, InitListener listener);

public abstract ConsolidatedLoggingSessionSpecification getConsolidatedSpecification(String session);

public abstract com.netflix.mediaclient.service.configuration.esn.EsnValues getConfigValues();

public abstract ConfigurationCallback getCallback();

public abstract String getDeviceId();

public abstract String getEsn();

public abstract String getForcedDeviceCategory();

public abstract DeviceConfig getDeviceConfig();

public abstract String getLogTag();

public abstract SharedStorageConfig getSharedStorageConfig();

public abstract Collection<String> getRevokedPkgList();

public abstract com.netflix.mediaclient.service.webclient.WebClientConfig getWebClientConfig();

public abstract DeviceCapabilities getDeviceCapabilities();

public abstract String getSsoToken();

public abstract boolean isDebugEnabled();

public abstract boolean isLogEnabled();

public abstract boolean isSsoEnabled();

public abstract boolean isVerboseDump();

public abstract void setEsn(String esn);

public abstract void setSessionId(String sessionId);

public abstract com.netflix.mediaclient.service.configuration.esn.EsnProvider getEsnProvider();

/**
 * Declared separately from isSsoEnabled; this interface sets no rule linking the two results.
 */
public abstract boolean isSsoDisabled();

public abstract boolean isSharedLogoutDisabled();

/** Where the backend is: its base URL. */
public abstract com.netflix.mediaclient.service.webclient.WebClientConfig getEndpointConfig();

/** The URL of each backend path. */
public abstract com.netflix.mediaclient.service.webclient.WebClientConfig getEndpointRegistry();

public abstract com.netflix.mediaclient.util.FeatureFlags getFeatureConfig();

public abstract CryptoSelection getCryptoConfig();
}
