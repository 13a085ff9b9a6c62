/*
 * Five static int fields and two char fields, all guarded by one shared LOCK object.
 */
package com.selvarel.cipher;

public final class TimeoutState {

    public final static Object LOCK = new Object();
    public static int first = 0;
    public static int second = 0;
    public static int third = 0;
    public static char charA;
    public static char charB;
    public static int fourth = 0;
    public static int fifth = 0;
}
