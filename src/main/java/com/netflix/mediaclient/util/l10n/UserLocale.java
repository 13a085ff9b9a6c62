package com.netflix.mediaclient.util.l10n;

import java.util.Locale;

/**
 * The locale the SDK's screens use, and its country code.
 */
public final class UserLocale {
    private final Locale locale;

    public UserLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** The locale's ISO 3166 country code, such as "US"; empty when the locale names no country. */
    public String getCountryCode() {
        return locale.getCountry();
    }
}
