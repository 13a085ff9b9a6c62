package com.netflix.mediaclient.util;

/**
 * Hexadecimal text for bytes.
 */
public final class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    /** Two lowercase hex digits for each byte, high half first: {0x0f, (byte) 0xa0} gives "0fa0". */
    public static String toHex(byte[] bytes) {
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(text);
    }
}
