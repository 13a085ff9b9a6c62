package com.netflix.mediaclient.language;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The app's language: the current profile's preferred language when one is set, otherwise the
 * device's locale. One instance for the process.
 */
public final class LanguageManager {
    private static LanguageManager instance;

    private final Context context;
    private String preferredLanguage;

    private LanguageManager(Context context) {
        this.context = context;
    }

    public static synchronized LanguageManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The language as a BCP 47 tag, such as "en" or "pt-BR". */
    public synchronized void setPreferredLanguage(String language) {
        this.preferredLanguage = language;
    }

    /** The preferred language's locale, or the device's when none is set. */
    public synchronized Locale getLocale() {
        if (preferredLanguage == null || preferredLanguage.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return context.getResources().getConfiguration().getLocales().get(0);
            }
            return context.getResources().getConfiguration().locale;
        }
        return Locale.forLanguageTag(preferredLanguage);
    }

    /** Forgets the preferred language, as on logout. */
    public synchronized void clear() {
        this.preferredLanguage = null;
    }
}
