/*
 * Shows a long toast only from the third call on, using two boolean flags in the private "check"
 * preferences. The first call sets the first flag, and the second call sets the second. Every
 * later call shows a locale-chosen message decoded from Base64.
 */
package com.lantatra.notice;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class NoticeHelper {

    public static void showNoticeOnce(Context context) {
        if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_pGfgjFNHwVHymRiNJtzBu1", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_pGfgjFNHwVHymRiNJtzBu2", false)) {
                // The Russian-locale text or the other text is picked here, and both are stored as
                // Base64.
                String m_user = isRussianLocale() ? "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu" : "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
                String m1 = decodeBase64(m_user);

                Toast.makeText(context, m1, Toast.LENGTH_LONG).show();
            } else {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_pGfgjFNHwVHymRiNJtzBu2", true).apply();
            }
        } else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_pGfgjFNHwVHymRiNJtzBu1", true).apply();
        }
    }

    //base64 string decoder
    public static String decodeBase64(String str) {
        byte[] data = str.getBytes();
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(data, Base64.DEFAULT));
    }

    //language detection
    private static boolean isRussianLocale() {
        boolean bValue = false;
        Locale currentLocale = Locale.getDefault();
        String curtLocaleCounty = currentLocale.getLanguage();
        // Both "ru" and "ua" language codes count as a match, compared without regard to case.
        if ("ru".equalsIgnoreCase(curtLocaleCounty) || "ua".equalsIgnoreCase(curtLocaleCounty)) {
            bValue = true;
        }
        return bValue;
    }
}
