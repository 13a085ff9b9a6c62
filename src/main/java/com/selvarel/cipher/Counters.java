/*
 * Two static int counters that share a LOCK object.
 */
package com.selvarel.cipher;

public final class Counters {

    public final static Object LOCK = new Object();
    public static int second = 0;
    public static int third = 0;
}
