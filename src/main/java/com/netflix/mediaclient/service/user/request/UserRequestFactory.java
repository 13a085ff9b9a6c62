package com.netflix.mediaclient.service.user.request;

import com.netflix.mediaclient.service.user.MslUserIdentity;

/**
 * Makes the user agent's requests that are sent for a given user.
 */
public final class UserRequestFactory {
    /** The logout of the given user; the callback may be null. */
    public static LogoutRequest createLogoutRequest(MslUserIdentity identity, LogoutRequest.Callback callback) {
        LogoutRequest request = new LogoutRequest(callback);
        request.setUserIdentity(identity);
        return request;
    }
}
