/*
 * Null-tolerant string helpers: blank checks, null-safe equality, whitespace replacement, HTML
 * parsing chosen by Android API level, and UTF-8 decoding through a charset built once in the
 * static block.
 */
package com.netflix.mediaclient.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.nio.charset.Charset;

public final class StringUtils {
    private static Charset charset;
    public static final String LINE_SEPARATOR;

    static {
        StringUtils.charset = Charset.forName("UTF-8");
        LINE_SEPARATOR = System.getProperty("line.separator");
    }

    public StringUtils() {
        super();
    }
    public static boolean isBlankString(final String str) {
        return str == null || "".equals(str.trim()) ? true : false;
    }

    // True when the string is non-null and has non-whitespace content
    public static boolean isNotBlank(String string) {
        if (string != null && !"".equals(string.trim())) {
            return true;
        }
        return false;
    }

    public static boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equals(s2);
    }

    public static String replaceWhitespace(String base, String replaceWith, boolean forceReplacement) {
        if (base == null) {
            return "";
        } else {
            // Each whitespace character is replaced on its own, so "a  b" with "_" becomes "a__b".
            return base.replaceAll("\\s", replaceWith);
        }
    }

    public static Spanned fromHtml(String s) {
        if (s == null) {
            return null;
        } else if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(s, 0);
        } else {
            return Html.fromHtml(s);
        }
    }
    public static String trimAndReplaceWhitespace(String base, String replaceWith) {
        if (base == null) {
            return "";
        } else {
            // Trimming first drops edge whitespace instead of replacing it: " a b " gives "a_b".
            return base.trim().replaceAll("\\s", replaceWith);
        }
    }

    /**
     * A null array throws NullPointerException.
     */
    public static String toUtf8String(byte[] bytes) {
        return new String(bytes, StringUtils.charset);
    }
}
