package com.netflix.mediaclient.service.user.loader;

import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.log.Logger;
import com.netflix.mediaclient.service.ServiceProvider;
import com.netflix.mediaclient.service.msl.MslAgent;
import com.netflix.mediaclient.service.user.UserStateManager;
import com.netflix.mediaclient.service.user.request.FetchAccountDataRequest;

/**
 * Loads the user's data at start-up, after the stored state has been restored: when the session
 * was restored (MSL still holds the user data of the stored current profile and is ready to carry
 * the request), the profile list is fetched again and the current profile is checked against it.
 * The load ends OK either way; a failed refresh keeps the stored profiles.
 */
public final class UserDataLoader {
    private final ServiceProvider serviceProvider;
    private final UserStateManager userState;

    private UserDataLoader(ServiceProvider serviceProvider, UserStateManager userState) {
        this.serviceProvider = serviceProvider;
        this.userState = userState;
    }

    public static UserDataLoader create(ServiceProvider serviceProvider, UserStateManager userState) {
        return new UserDataLoader(serviceProvider, userState);
    }

    public void load(final UserDataLoadListener listener) {
        MslAgent mslAgent = serviceProvider.getAgent(MslAgent.class);
        if (userState.getProfiles() == null || mslAgent == null || !mslAgent.isReady()
                || !mslAgent.hasUserData(userState.getCurrentProfileId())) {
            listener.onUserDataLoaded(CommonStatus.OK);
            return;
        }
        mslAgent.addRequest(new FetchAccountDataRequest((account, status) -> {
            if (status.isSucceeded() && account != null) {
                userState.updateProfiles(account.getUserProfiles(), true);
                Logger.info("nf_userAgent_init", "Profile list refreshed...");
            } else {
                Logger.error("nf_userAgent_init", "Profile list refresh failed: %s", status);
            }
            listener.onUserDataLoaded(CommonStatus.OK);
        }));
    }
}
