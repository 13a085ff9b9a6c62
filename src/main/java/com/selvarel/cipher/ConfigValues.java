/*
 * Static mutable ints, a byte and two chars, plus a shared LOCK object.
 */
package com.selvarel.cipher;

public final class ConfigValues {

    public final static Object LOCK = new Object();
    public static int markInt = 0;
    public static byte markByte = 0;
    public static char markA;
    public static char markB;
    public static int markCount = 0;
}
