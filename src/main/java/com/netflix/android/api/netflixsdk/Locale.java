package com.netflix.android.api.netflixsdk;

/**
 * A locale as the SDK hands it over: language, country and variant, each possibly unset.
 */
public final class Locale {
    public String language;
    public String country;
    public String variant;
}
