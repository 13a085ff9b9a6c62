/*
 * Hex-encodes message digests of strings. MD5 hashes the bytes in the platform default charset,
 * and SHA-1 hashes the ISO-8859-1 bytes. Both return lowercase hex with two digits per byte.
 */
package com.belbeza.nativeshare.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    public final static String MD5(String param) {

        try {

            // Create MD5 Hash
            MessageDigest digest;
            // If MD5 is unavailable, the stack trace is printed and an empty string is returned.
            digest = MessageDigest.getInstance("MD5");
            digest.update(param.getBytes());

            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
                // of the sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);

                // Add two hexadecimal digits for every byte, since toHexString does not return 0.
                // So we need to add it manually.
                while (h.length() < 2) {
                    h = "0" + h;
                }

                hexString.append(h);

            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // Hashes text.length() bytes. ISO-8859-1 yields one byte per char, so the count matches
        // the encoded array.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Each byte yields two chars, high nibble first; for example 0x3c gives '3' then 'c'.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if (0 <= halfbyte && halfbyte <= 9) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
