package com.netflix.mediaclient.servicemgr;

import com.netflix.mediaclient.util.UserCookies;

/**
 * Gives the stored cookies of a user.
 */
public interface CookieProvider {
    /** Null when none are stored for the user. */
    UserCookies getCookies(String userId);
}
