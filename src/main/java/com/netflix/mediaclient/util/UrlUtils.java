package com.netflix.mediaclient.util;

/**
 * Builds URL query parameters. (KeyDerivationParameters.toParameter does the same, but its class
 * implements one of the SDK's org.bouncycastle holders, which cannot load beside the signed
 * Bouncy Castle that the Robolectric host carries.)
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The prefix, the name, "=" and the value: buildParam("a", "1", "&") gives "&a=1". */
    public static String buildParam(String name, String value, String prefix) {
        return prefix + name + "=" + value;
    }
}
