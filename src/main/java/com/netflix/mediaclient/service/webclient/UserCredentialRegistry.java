package com.netflix.mediaclient.service.webclient;

import com.netflix.mediaclient.util.UserCookies;

/**
 * The credentials that the web requests of a user carry.
 */
public interface UserCredentialRegistry {
    /** Takes the user's newer credentials; false when they are refused. */
    boolean updateCredentials(UserCookies userCookies);

    String getUserId();

    String getUserToken();

    String getUserKey();

    String getAccessToken();

    String getSessionId();
}
