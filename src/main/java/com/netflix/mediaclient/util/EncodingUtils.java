package com.netflix.mediaclient.util;

import android.util.Base64;

/**
 * Base64 text for bytes. The URL-safe alphabet without line breaks keeps the text usable as a
 * file or directory name.
 */
public final class EncodingUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private EncodingUtils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, FLAGS);
    }
}
