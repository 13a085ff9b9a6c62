package com.selvarel.cipher;

// Feistel-style block function over two 32-bit halves using S-box lookups
public final class BlockCipher {

    /* Reverses an array in place.  Used to run the key schedule backwards
     * when deciphering, and to restore it afterwards.
     */
    private static void reverse(int[] a) {
        for (int idx = 0; idx < (a.length / 2); ++idx) {
            int tmp = a[idx];
            a[idx] = a[a.length - idx - 1];
            a[a.length - idx - 1] = tmp;
        }
    }


    public static void crypt(int y, int z, boolean enciphering, int n,
            int[] keySchedule, int[][] S, int[] out) {

        if (!enciphering) {
            reverse(keySchedule);
        }

        for (int idx = 0; idx < n; ++idx) {
            int F = y ^ keySchedule[idx];
            int t = (S[0][F >>> 24] + S[1][(F >>> 16) & 0xFF])
                    ^ S[2][(F >>> 8) & 0xFF];
            y = z ^ (t + S[3][F & 0xFF]);
            z = F;
        }

        int outY = y ^ keySchedule[keySchedule.length - 2];
        int outZ = z ^ keySchedule[keySchedule.length - 1];

        if (!enciphering) {
            reverse(keySchedule);
        }

        out[0] = outZ;
        out[1] = outY;
    }
}
