package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

/**
 * The MSL credentials of the signed-in user: the user that MSL sends for, and the profile whose MSL
 * user data is used (the current one).
 */
public final class MslUserCredentials implements MSLUserCredentialRegistry, UserIdProvider {
    private final UserStateManager userState;
    private final ServiceProvider serviceProvider;

    MslUserCredentials(UserStateManager userState, ServiceProvider serviceProvider) {
        this.userState = userState;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public String getUserId() {
        MslAgent mslAgent = serviceProvider.getAgent(MslAgent.class);
        return mslAgent != null ? mslAgent.getCurrentUser() : null;
    }

    @Override
    public String getCredentials() {
        UserProfile profile = userState.getCurrentProfile();
        return profile != null ? profile.getProfileGuid() : null;
    }
}
