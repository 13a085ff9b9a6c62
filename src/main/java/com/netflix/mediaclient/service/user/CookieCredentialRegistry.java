package com.netflix.mediaclient.service.user;

import android.content.Context;

import com.netflix.mediaclient.service.webclient.UserCredentialRegistry;
import com.netflix.mediaclient.util.UserCookies;

/**
 * The web credentials of one profile: its user id and its two cookies. Cookies carry no access
 * token or session id.
 */
final class CookieCredentialRegistry implements UserCredentialRegistry {
    private UserCookies cookies;

    CookieCredentialRegistry(Context context, UserCookies cookies) {
        this.cookies = cookies;
    }

    /** Takes newer cookies of the same user; cookies of another user are refused. */
    @Override
    public synchronized boolean updateCredentials(UserCookies userCookies) {
        if (userCookies == null || !cookies.userId.equals(userCookies.userId)) {
            return false;
        }
        this.cookies = userCookies;
        return true;
    }

    @Override
    public synchronized String getUserId() {
        return cookies.userId;
    }

    @Override
    public synchronized String getUserToken() {
        return cookies.netflixId;
    }

    @Override
    public synchronized String getUserKey() {
        return cookies.secureNetflixId;
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }
}
