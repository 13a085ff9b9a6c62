package com.netflix.mediaclient.util;

/**
 * The cookies that identify one user to the web services: the user's id and the values of the
 * plain and the secure id cookie.
 */
public final class UserCookies {
    public final String userId;
    public final String netflixId;
    public final String secureNetflixId;

    public UserCookies(String userId, String idCookie, String secureIdCookie) {
        this.userId = userId;
        this.netflixId = idCookie;
        this.secureNetflixId = secureIdCookie;
    }
}
