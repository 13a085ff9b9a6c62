package com.netflix.mediaclient.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netflix.mediaclient.language.LanguageManager;
import com.netflix.mediaclient.util.HexUtils;
import com.netflix.mediaclient.util.KeyValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocaleProviderTest {
    @Test
    @Config(qualifiers = "fr-rCA")
    public void profileLanguageWinsOverTheDeviceLocaleUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        LanguageManager languages = LanguageManager.getInstance(context);
        languages.clear();
        assertEquals("fr", LocaleProvider.get(context).getUserLocale().getLocale().getLanguage());
        assertEquals("CA", UserLocaleProvider.getUserLocaleRepository(context).getCurrentAppLocale().getCountryCode());

        languages.setPreferredLanguage("pt-BR");
        assertEquals("pt", LocaleProvider.get(context).getUserLocale().getLocale().getLanguage());
        assertEquals("BR", UserLocaleProvider.getUserLocaleRepository(context).getCurrentAppLocale().getCountryCode());

        languages.clear();
        assertEquals("fr", languages.getLocale().getLanguage());
    }

    @Test
    public void hexKeyPassesTheValidator() {
        String key = HexUtils.toHex(new byte[32]);
        assertEquals(64, key.length());
        assertEquals("0fa0", HexUtils.toHex(new byte[] {0x0f, (byte) 0xa0}));
        assertTrue(KeyValidator.isValid(key));
        assertFalse(KeyValidator.isValid(key.substring(1)));
        assertFalse(KeyValidator.isValid(key.substring(1) + "g"));
    }
}
