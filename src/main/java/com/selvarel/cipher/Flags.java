/*
 * A static int and char that share a LOCK object.
 */
package com.selvarel.cipher;

public final class Flags {

    public final static Object LOCK = new Object();
    public static int flagInt = 0;
    public static char flagChar;
}
