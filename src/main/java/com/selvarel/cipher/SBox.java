/*
 * Holds shared static ints, an in-place array reverse and a substitution function. That function
 * mixes the four bytes of an int through the four lookup tables of SBoxTables.DEFAULT.
 */
package com.selvarel.cipher;

public final class SBox {

    public final static Object LOCK = new Object();
    public static int roundCount = 0;
    public static int maskValue = 0;
    public static int seed = 0;

    public static void reverse(int[] a) {
        for (int idx = 0; idx < (a.length / 2); ++idx) {
            int tmp = a[idx];
            a[idx] = a[a.length - idx - 1];
            a[a.length - idx - 1] = tmp;
        }
    }

    /*
     * The basic sub round function.
     */
    public static int subst(int x) {
        // For x = 0x01020304, the code reads boxes 0 to 3 at indexes 1, 2, 3 and 4, then returns
        // (b0+b1)^b2 plus b3, with int additions wrapping.
        SBoxTables desert = SBoxTables.DEFAULT;
        int y = (desert.boxes[0][x >>> 24]
                + desert.boxes[1][(x >>> 16) & 0xFF])
                ^ desert.boxes[2][(x >>> 8) & 0xFF];
        return y + desert.boxes[3][x & 0xFF];
    }
}
