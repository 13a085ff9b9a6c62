package com.netflix.mediaclient.service;

import com.netflix.mediaclient.net.HttpConnectionFactory;
import com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl;
import com.netflix.mediaclient.service.logging.LoggerPlatform;
import com.netflix.mediaclient.service.logging.LoggingAgent;
import com.netflix.mediaclient.service.msl.MslAgentImpl;
import com.netflix.mediaclient.service.network.NetworkAgent;
import com.netflix.mediaclient.service.profile.ProfileSwitchHelper;
import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.session.SessionAgent;

/**
 * Builds the platform's agents, each with the names of the agents it waits for, and the platform
 * that starts them: the network first (it queues what the others send), then the configuration
 * (fetched through it), the MSL agent (it needs the configuration's ESN and endpoints), and the
 * log, user and profile-switch agents over MSL; the game session's agent once the user agent is ready.
 */
final class NetflixPlatformFactory {
    private NetflixPlatformFactory() {
    }

    static NetflixPlatformImpl create(PlatformClientContext clientContext) {
        Agent[] agents = {
                new NetworkAgent(clientContext, null, new HttpConnectionFactory(clientContext.getContext())),
                new ConfigurationAgentImpl(clientContext, new String[]{"network"}),
                new MslAgentImpl(clientContext, new String[]{"config"}),
                new LoggingAgent(clientContext, LoggerPlatform.SDK, new String[]{"msl"}),
                new UserAgentImpl(clientContext, new String[]{"msl"}),
                new ProfileSwitchHelper(clientContext, new String[]{"user"}),
                new SessionAgent(clientContext, new String[]{"user"})
        };
        return new NetflixPlatformImpl(clientContext, agents, null);
    }
}
