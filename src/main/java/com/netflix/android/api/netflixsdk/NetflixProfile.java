package com.netflix.android.api.netflixsdk;

/**
 * The player's current profile as the game sees it.
 */
public final class NetflixProfile {
    public String gamerProfileId;
    public String loggingId;
    public String netflixAccessToken;
    public Locale locale;
}
