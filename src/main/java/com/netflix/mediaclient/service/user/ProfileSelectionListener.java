package com.netflix.mediaclient.service.user;

/**
 * Goes with a sign-in request as its request data: the profile under which the MSL agent keeps the
 * user data that the sign-in gives (a placeholder until the account's profiles are known), the
 * user it is for when known, and the user state that the sign-in fills.
 */
public final class ProfileSelectionListener {
    private final String profileId;
    private final String userId;
    private final UserStateManager userState;

    ProfileSelectionListener(String profileId, String userId, UserStateManager userState) {
        this.profileId = profileId;
        this.userId = userId;
        this.userState = userState;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getUserId() {
        return userId;
    }
}
