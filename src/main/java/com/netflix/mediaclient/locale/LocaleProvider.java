package com.netflix.mediaclient.locale;

import android.content.Context;

import com.netflix.mediaclient.language.LanguageManager;
import com.netflix.mediaclient.util.l10n.UserLocale;

/**
 * Gives the user's locale for a context: the app's language as LanguageManager holds it.
 */
public final class LocaleProvider {
    private final Context context;

    private LocaleProvider(Context context) {
        this.context = context;
    }

    public static LocaleProvider get(Context context) {
        return new LocaleProvider(context);
    }

    public UserLocale getUserLocale() {
        return new UserLocale(LanguageManager.getInstance(context).getLocale());
    }
}
