package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;

/**
 * Reads the user agent's state from the running platform.
 */
public final class UserAgentUtils {
    private UserAgentUtils() {
    }

    /** The user's sign-in state, or null while there is no platform or user agent. */
    public static UserAgent.UserState checkUserState() {
        NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
        UserAgent agent = platform == null ? null : platform.getServiceProvider().getAgent(UserAgent.class);
        return agent == null ? null : agent.getUserState();
    }
}
