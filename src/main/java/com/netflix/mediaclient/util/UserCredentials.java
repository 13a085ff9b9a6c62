/*
 * Holds five final string values naming a user, its token and key, an access token and a session;
 * the constructor stores them in that order and checks none of them.
 */
package com.netflix.mediaclient.util;

/**
 * A user's credentials for the backend's web requests.
 */
public final class UserCredentials {
    public final String userId;
    public final String userToken;
    public final String userKey;
    public final String accessToken;
    public final String sessionId;

    public UserCredentials(String userId, String userToken, String userKey, String accessToken, String sessionId) {
        this.userId = userId;
        this.userToken = userToken;
        this.userKey = userKey;
        this.accessToken = accessToken;
        this.sessionId = sessionId;
    }
}
