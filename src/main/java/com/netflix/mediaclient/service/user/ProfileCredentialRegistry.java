package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;

/**
 * The MSL credentials of one profile of the signed-in account, for which MSL holds user data.
 */
final class ProfileCredentialRegistry implements MSLUserCredentialRegistry {
    private final String profileGuid;

    ProfileCredentialRegistry(String profileGuid) {
        this.profileGuid = profileGuid;
    }

    @Override
    public String getUserId() {
        return profileGuid;
    }

    @Override
    public String getCredentials() {
        return profileGuid;
    }
}
