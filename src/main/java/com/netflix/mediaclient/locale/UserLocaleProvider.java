package com.netflix.mediaclient.locale;

import android.content.Context;

import com.netflix.mediaclient.util.l10n.UserLocale;

/**
 * Gives the app's current locale for a context, as LocaleProvider reads it.
 */
public final class UserLocaleProvider {
    private final Context context;

    private UserLocaleProvider(Context context) {
        this.context = context;
    }

    public static UserLocaleProvider getUserLocaleRepository(Context context) {
        return new UserLocaleProvider(context);
    }

    public UserLocale getCurrentAppLocale() {
        return LocaleProvider.get(context).getUserLocale();
    }
}
