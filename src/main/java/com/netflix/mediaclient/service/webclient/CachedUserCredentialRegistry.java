/*
 * Wraps a UserCredentialRegistry and copies its user id, token and key once, at construction.
 * Those fields are never reassigned, so later reads return the captured values whatever the
 * wrapped registry does afterwards. Access token, session id and credential updates go to the
 * wrapped registry on every call.
 */
package com.netflix.mediaclient.service.webclient;

/**
 * Keeps the values of three credentials as they were at construction and
 * forwards everything else to the wrapped registry.
 */
public final class CachedUserCredentialRegistry implements UserCredentialRegistry {
    private UserCredentialRegistry delegate;
    private String userId;
    private String userToken;
    private String userKey;

    /**
     * With a null registry the three snapshotted values stay null.
     */
    public CachedUserCredentialRegistry(UserCredentialRegistry userCredentialRegistry) {
        this.delegate = userCredentialRegistry;
        if (userCredentialRegistry != null) {
            this.userId = userCredentialRegistry.getUserId();
            this.userToken = userCredentialRegistry.getUserToken();
            this.userKey = userCredentialRegistry.getUserKey();
        }
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final boolean updateCredentials(com.netflix.mediaclient.util.UserCookies userCredentials) {
        // Only the delegate is updated; the snapshotted id, token and key are not refreshed, so
        // their getters keep returning the values from before the update.
        return this.delegate.updateCredentials(userCredentials);
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final String getUserId() {
        return this.userId;
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final String getUserToken() {
        return this.userToken;
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final String getUserKey() {
        return this.userKey;
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final String getAccessToken() {
        // Read from the delegate on each call, unlike the three snapshotted values.
        return this.delegate.getAccessToken();
    }

    @Override // com.netflix.mediaclient.service.webclient.UserCredentialRegistry
    public final String getSessionId() {
        return this.delegate.getSessionId();
    }
}
