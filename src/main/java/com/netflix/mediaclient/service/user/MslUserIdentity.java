package com.netflix.mediaclient.service.user;

/**
 * The user an MSL request is sent for: the user id, the user's id token when it has one, and who
 * provides the id.
 */
public final class MslUserIdentity {
    private final String userId;
    private final String userIdToken;
    private final UserIdProvider provider;

    public MslUserIdentity(String userId, String userIdToken, UserIdProvider provider) {
        this.userId = userId;
        this.userIdToken = userIdToken;
        this.provider = provider;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdToken() {
        return userIdToken;
    }

    public UserIdProvider getProvider() {
        return provider;
    }
}
